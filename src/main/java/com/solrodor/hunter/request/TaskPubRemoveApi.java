/*
 * Points the request at "/task/pubRemove" under the base URL and returns the reply string through
 * a callback this class stores itself: a private RequestCallback<String> that shadows the
 * inherited one and is filled by the overridden setCallback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

public class TaskPubRemoveApi extends BaseConnectNetwork<String> {
    private RequestCallback<String> callback;

    public TaskPubRemoveApi(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/task/pubRemove";
    }

    /**
     * Reads the private field, so setCallback must have run first.
     */
    @Override
    public void onSuccess(String result) {
        callback.onSuccess(result);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        callback.onFailure(strMsg);
    }
}
