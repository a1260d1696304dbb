/*
 * Sends the body map to the qqLogin path under the UrlConfig base URL. It parses the JSON reply
 * into a UserLoginInfo with JsonUtils and passes that object to the inherited callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.UserLoginInfo;

import java.util.Map;

/**
 * 
 * @ClassName: ThirdPartyLoginRequest
 * @Description: 第三方登陆
 *
 */
public class ThirdPartyLoginRequest extends BaseConnectNetwork<UserLoginInfo> {

	public ThirdPartyLoginRequest(BaseActivity activity,Map<String, Object> bodys) {
		super(activity,bodys);
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		final UrlConfig urlConfig = null;
		return urlConfig.getBaseUrl() + "/qqLogin";
	}

	/**
	 * The parsed UserLoginInfo is delivered without a null check on the callback, so one must be
	 * set before the reply arrives.
	 */
	@Override
	public void onSuccess(String data) {
		UserLoginInfo info = JsonUtils.fromJson(data, UserLoginInfo.class);
		callback.onSuccess(info);
	}

	/**
	 * The numeric code is dropped, and only the message is forwarded.
	 */
	@Override
	public void onFailure(int code, String returnMsg) {
		callback.onFailure(returnMsg);
	}

}
