/*
 * Posts to /news/check and hands back the server's reply unparsed as a String, or the failure
 * message with the error code discarded. Neither path checks the callback for null, so callers
 * must set it before the request completes.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

public class NewsCheckRequest extends BaseConnectNetwork<String> {
    public NewsCheckRequest(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        UrlConfig config = null;
        return config.getBaseUrl() + "/news/check";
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
