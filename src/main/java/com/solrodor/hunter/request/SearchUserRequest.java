/*
 * Searches users through the user search path. It deserializes the JSON array reply into a
 * List<FindUser> through JsonUtils and FindUserListTypeToken, then passes the list to the
 * inherited callback.
 */
package com.solrodor.hunter.request;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.FindUser;

import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: SearchUserRequest
 * @Description: 查找用户
 *
 */
public class SearchUserRequest extends BaseConnectNetwork<List<FindUser>> {

	public SearchUserRequest(BaseActivity activity,Map<String, Object> paramsMap) {
		super(activity,paramsMap);
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		final UrlConfig urlConfig = null;
		return urlConfig.getBaseUrl() + "/user/search";
	}

	@Override
	public void onSuccess(String data) {
		// The token subclass keeps the List<FindUser> element type at runtime, so each array entry
		// becomes a FindUser.
		TypeToken<List<FindUser>> token=new FindUserListTypeToken();
		List<FindUser> list=JsonUtils.fromJson(data, token.getType());
		// There is no null check, so a callback must be set before the reply is handled.
		callback.onSuccess(list);
	}

	@Override
	public void onFailure(int code,String returnMsg) {
		callback.onFailure(returnMsg);
	}

}
