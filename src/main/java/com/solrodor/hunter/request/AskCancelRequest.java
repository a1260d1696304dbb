/*
 * Sends the parameter map to the transaction ask-cancel path. It forwards the raw string reply, or
 * the failure message, to the inherited callback when one is set.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 
 * @ClassName: AskCancelRequest
 * @Description: 请求撤销
 *
 */
public class AskCancelRequest extends BaseConnectNetwork<String> {

	public AskCancelRequest(BaseActivity activity,Map<String, Object> paramsMap) {
		super(activity,paramsMap);
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		final UrlConfig urlConfig = null;
		return urlConfig.getBaseUrl() + "/transaction/askCancel";
	}

	/**
	 * With no callback set, the reply is dropped silently and nothing fails.
	 */
	@Override
	public void onSuccess(String data) {
		if (callback != null) {
			callback.onSuccess(data);
		}
		
	}

	/**
	 * The numeric code is not passed on, so callers see only the message.
	 */
	@Override
	public void onFailure(int code, String returnMsg) {
		if (callback != null) {
			callback.onFailure(returnMsg);
		}
		
	}

}
