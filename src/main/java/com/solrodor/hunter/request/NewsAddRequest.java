/*
 * Submits a new news item to /news/add and relays the outcome as text: the raw response body on
 * success, just the message on failure. The callback is used through a raw cast with no null
 * check, so it must be set first.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

public class NewsAddRequest extends BaseConnectNetwork<String> {
    public NewsAddRequest(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        UrlConfig config = null;
        return config.getBaseUrl() + "/news/add";
    }

    @Override
    public void onSuccess(String response) {
        ((RequestCallback)this.callback).onSuccess(response);
    }

    @Override
    public void onFailure(int code, String message) {
        ((RequestCallback)this.callback).onFailure(message);
    }
}
