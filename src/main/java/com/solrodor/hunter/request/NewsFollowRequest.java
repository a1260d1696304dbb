/*
 * Follows a news item through /news/follow and relays the raw response or the failure message.
 * setCallback stores the callback in callback3 rather than passing it to the base class. Both
 * result methods read that field, so it has to be set before the request completes.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

public class NewsFollowRequest extends BaseConnectNetwork<String> {
    private RequestCallback<String> callback3;

    public NewsFollowRequest(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public void setCallback(RequestCallback<String> callback) {
        this.callback3 = callback;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        UrlConfig config = null;
        return config.getBaseUrl() + "/news/follow";
    }

    @Override
    public void onSuccess(String response) {
        ((RequestCallback)this.callback3).onSuccess(response);
    }

    @Override
    public void onFailure(int code, String message) {
        ((RequestCallback)this.callback3).onFailure(message);
    }
}
