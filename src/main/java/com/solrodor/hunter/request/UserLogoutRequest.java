/*
 * Logs out: the base network class posts the given parameters to "/logout" and passes the unparsed
 * reply string to the callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 登出
 */
public class UserLogoutRequest extends BaseConnectNetwork<String> {

    public UserLogoutRequest(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/logout";
    }

    @Override
    public void onSuccess(String resultJson) {
        // The String result is the reply JSON as received.
        callback.onSuccess(resultJson);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // The callback receives only the message; the error code is ignored.
        callback.onFailure(msg);
    }

}
