/*
 * Points the request at "/task/refusePrivate" under the UrlConfig base URL and relays the raw
 * reply string; it extends the raw base type and keeps its own RequestCallback<String>, which the
 * overridden setCallback fills and both result methods read.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

public class TaskRefusePrivateApi extends BaseConnectNetwork {

    private RequestCallback<String> callback;

    public TaskRefusePrivateApi(BaseActivity activity, Map<String, Object> params) {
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
        return UrlConfig.getBaseUrl() + "/task/refusePrivate";
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess(result);
    }

    /**
     * Only the message is forwarded; errorNo is dropped.
     */
    @Override
    public void onFailure(int errorNo, String strMsg) {
        callback.onFailure(strMsg);
    }
}
