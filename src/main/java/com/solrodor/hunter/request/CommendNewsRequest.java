/*
 * Sends the body map to the news commend path and passes the raw string response straight to the
 * inherited callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 
 * @ClassName: CommendNewsRequest
 * @Description: 点赞
 *
 */
public class CommendNewsRequest extends BaseConnectNetwork<String> {

	public CommendNewsRequest(BaseActivity activity,Map<String, Object> bodys) {
		super(activity,bodys);
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		final UrlConfig urlConfig = null;
		return urlConfig.getBaseUrl() + "/news/commend";
	}

	@Override
	public void onSuccess(String response) {
		callback.onSuccess(response);
	}

	/**
	 * Only the message is forwarded, without the code. Because nothing checks for null, a callback
	 * must be set before the request completes.
	 */
	@Override
	public void onFailure(int code,String returnMsg) {
		callback.onFailure(returnMsg);
	}

}
