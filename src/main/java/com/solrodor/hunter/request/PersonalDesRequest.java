/*
 * Sends an update to /user/update and relays the raw response or the failure message. setCallback
 * keeps the callback in its own callback4 field instead of the base class's. Both result methods
 * read callback4, so it must be set before a response arrives.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

public class PersonalDesRequest extends BaseConnectNetwork<String> {
    private RequestCallback<String> callback4;

    public PersonalDesRequest(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public void setCallback(RequestCallback callback) {
        this.callback4 = callback;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        UrlConfig config = null;
        return config.getBaseUrl() + "/user/update";
    }

    @Override
    public void onSuccess(String response) {
        ((RequestCallback)this.callback4).onSuccess(response);
    }

    @Override
    public void onFailure(int code, String message) {
        ((RequestCallback)this.callback4).onFailure(message);
    }
}
