/*
 * Sends the body map to the news follow path and passes the raw string reply to a locally held
 * RequestCallback<String> set through setCallback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 
 * @ClassName: FollowNewsRequest
 * @Description: 关注网络请求
 *
 */
public class FollowNewsRequest extends BaseConnectNetwork<String> {

	/**
	 * This private field is declared here and is what both handlers read. With no null checks, it
	 * must be set before the request finishes.
	 */
	private RequestCallback<String> callback;
	
	@Override
	public void setCallback(RequestCallback<String> callback) {
		this.callback = callback;
	}

	public FollowNewsRequest(BaseActivity activity,Map<String, Object> bodys) {
		super(activity,bodys);
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		final UrlConfig urlConfig = null;
		return urlConfig.getBaseUrl() + "/news/follow";
	}

	@Override
	public void onSuccess(String data) {
		callback.onSuccess(data);
	}

	@Override
	public void onFailure(int code,String returnMsg) {
		callback.onFailure(returnMsg);
	}

}
