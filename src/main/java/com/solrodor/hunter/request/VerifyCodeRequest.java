/*
 * Requests a verification code from the getVerifyCode path. It reports the outcome straight to the
 * activity it was built with, which must be a ResetPasswordActivity, instead of to a
 * RequestCallback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.activity.ResetPasswordActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

public class VerifyCodeRequest extends BaseConnectNetwork {

    // 传入的上下文
    private BaseActivity activity;

    /**
     * The activity is kept for the casts in both handlers. Any BaseActivity that is not a
     * ResetPasswordActivity throws ClassCastException when a reply arrives.
     */
    public VerifyCodeRequest(BaseActivity activity, Map<String, Object> bodys) {
        super(activity, bodys);
        this.activity = activity;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        final UrlConfig urlConfig = null;
        return urlConfig.getBaseUrl() + "/getVerifyCode";
    }

    /**
     * The raw reply string is passed unchanged to onCodeSent.
     */
    @Override
    public void onSuccess(String data) {
        ((ResetPasswordActivity) activity).onCodeSent(data);
    }

    /**
     * Only the numeric code goes to onRequestError, and returnMsg is discarded.
     */
    @Override
    public void onFailure(int code,String returnMsg) {
        ((ResetPasswordActivity) activity).onRequestError(code);
    }
}
