/*
 * Posts the body map to the user reset-password path. It reports the outcome straight to the
 * activity it was built with, through that activity's own methods rather than a RequestCallback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.activity.ResetPasswordActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

public class ResetPasswordRequest extends BaseConnectNetwork {

    // 传入的上下文
    private BaseActivity activity;

    /**
     * The activity is kept so both handlers can cast it to ResetPasswordActivity. Any other
     * BaseActivity throws ClassCastException once a reply arrives.
     */
    public ResetPasswordRequest(BaseActivity activity, Map<String, Object> bodys) {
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
        return urlConfig.getBaseUrl() + "/user/resetPwd";
    }

    /**
     * The reply body is ignored, and success is signalled by calling onResetPasswordSuccess with
     * no arguments.
     */
    @Override
    public void onSuccess(String data) {
        ((ResetPasswordActivity) activity).onResetPasswordSuccess();
    }

    /**
     * Failures go to onResetPasswordError with the code alone. The message is discarded.
     */
    @Override
    public void onFailure(int code,String returnMsg) {
        ((ResetPasswordActivity) activity).onResetPasswordError(code);
    }
}
