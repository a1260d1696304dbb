/*
 * Sends a user complaint to /complainUser with method code 1; the raw response string or error
 * message is passed unparsed to the callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 投诉用户
 */
public class UserComplaintRequest extends BaseConnectNetwork<String> {

    /**
     * 构造函数.
     */
    public UserComplaintRequest(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/complainUser";
    }

    /**
     * Both paths call the callback without a check, so one must be supplied before the request
     * runs.
     */
    @Override
    public void onSuccess(String jsonStr) {
        ((RequestCallback)callback).onSuccess(jsonStr);
    }

    @Override
    public void onFailure(int errorNo, String errorMsg) {
        ((RequestCallback)callback).onFailure(errorMsg);
    }
}
