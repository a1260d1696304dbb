/*
 * Removes a like from a case: posts the given parameters to "/case/delCommend" through the base
 * network class and passes the raw reply string to the callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 案例取消点赞
 */
public class CaseDeleteCommendRequest extends BaseConnectNetwork<String> {

    public CaseDeleteCommendRequest(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/case/delCommend";
    }

    @Override
    public void onSuccess(String resultJson) {
        // No parsing is done; the String result is the reply as received.
        callback.onSuccess(resultJson);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // The callback sees the message alone; the error code is ignored.
        callback.onFailure(msg);
    }

}
