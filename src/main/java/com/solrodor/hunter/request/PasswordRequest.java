/*
 * Changes the password: posts the given parameters to "/user/changePwd" through the raw base type,
 * and reports results through its own callback field instead of the inherited one.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 修改密码请求
 */
public class PasswordRequest extends BaseConnectNetwork {

    /**
     * The only callback that onSuccess and onFailure read; it stays null until setCallback is
     * called.
     */
    private RequestCallback<String> passwordCallback;

    public PasswordRequest(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public void setCallback(RequestCallback callback) {
        this.passwordCallback = callback;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/user/changePwd";
    }

    @Override
    public void onSuccess(String resultJson) {
        passwordCallback.onSuccess(resultJson);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // The error code is dropped; only the message is passed on.
        passwordCallback.onFailure(msg);
    }

}
