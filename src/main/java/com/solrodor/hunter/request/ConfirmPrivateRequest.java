/*
 * Sends the body map to the task confirm-private path under the UrlConfig base URL and passes the
 * raw string reply to a RequestCallback<String>. Neither handler checks the callback first.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 
 * @ClassName: ConfirmPrivateRequest
 * @Description: 隐私检查
 *
 */
public class ConfirmPrivateRequest extends BaseConnectNetwork {

	/**
	 * This field is declared locally, so setCallback stores into it and both handlers read it. A
	 * callback must be supplied before the reply arrives.
	 */
	private RequestCallback<String> callback;
	
	@Override
	public void setCallback(RequestCallback callback) {
		this.callback = callback;
	}

	public ConfirmPrivateRequest(BaseActivity activity, Map<String, Object> bodys) {
		super(activity,bodys);
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		final UrlConfig urlConfig = null;
		return urlConfig.getBaseUrl() + "/task/confirmPrivate";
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
