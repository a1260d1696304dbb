/*
 * Fetches the tag data from /tags and gives the caller the response body as an unparsed String, or
 * only the failure message. The callback is invoked through a raw cast without a null check, so it
 * has to be set in advance.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

public class TagsRequest extends BaseConnectNetwork<String> {
    public TagsRequest(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        UrlConfig config = null;
        return config.getBaseUrl() + "/tags";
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
