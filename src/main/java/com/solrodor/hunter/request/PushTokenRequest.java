/*
 * Points the request at "/updatePushID" under the UrlConfig base URL, returning the reply string
 * as is through the callback and forwarding only the message on failure.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

public class PushTokenRequest extends BaseConnectNetwork<String> {

    public PushTokenRequest(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl()+"/updatePushID";
    }

    /**
     * The callback must already be set when the reply comes in, as it is called without a null
     * check.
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
