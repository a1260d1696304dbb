/*
 * Publishes an evaluation via /evaluate/publish and hands the raw response string to the caller.
 * The class extends the raw base type, and setCallback stores the callback in callback2. onFailure
 * skips a null callback2, but onSuccess calls it unguarded, so it must be set before a successful
 * response.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

public class PostRequest extends BaseConnectNetwork {
    private RequestCallback<String> callback2;

    public PostRequest(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public void setCallback(RequestCallback callback) {
        this.callback2 = callback;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        UrlConfig config = null;
        return config.getBaseUrl() + "/evaluate/publish";
    }

    @Override
    public void onSuccess(String response) {
        ((RequestCallback)this.callback2).onSuccess(response);
    }

    @Override
    public void onFailure(int code, String message) {
        if (this.callback2 != null) {
            ((RequestCallback)this.callback2).onFailure(message);
        }

    }
}
