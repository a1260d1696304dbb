/*
 * Requests a withdrawal: posts the given parameters to "/account/reqWithdraw" through the base
 * network class and hands the raw reply string to the callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 提现请求
 */
public class WithdrawRequest extends BaseConnectNetwork<String> {

	public WithdrawRequest(BaseActivity activity, Map<String, Object> postParams) {
		super(activity, postParams);
	}

	@Override
	public int getMethod() {
		return 1;
	}

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/account/reqWithdraw";
    }

    @Override
	public void onSuccess(String resultJson) {
		// The reply is forwarded unparsed as a String.
		callback.onSuccess(resultJson);
	}
	
	@Override
	public void onFailure(int errorCode, String msg) {
		// The error code is dropped; the callback gets the message alone.
		callback.onFailure(msg);
	}

}
