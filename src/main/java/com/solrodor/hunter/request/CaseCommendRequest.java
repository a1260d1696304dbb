/*
 * Likes a case: the base network class posts the given parameters to "/case/commend" and hands the
 * unparsed reply string to the callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 案例点赞
 */
public class CaseCommendRequest extends BaseConnectNetwork<String> {

    public CaseCommendRequest(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/case/commend";
    }

    @Override
    public void onSuccess(String resultJson) {
        // The reply JSON is forwarded as a raw String.
        callback.onSuccess(resultJson);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // Only the message reaches the callback; the error code is dropped.
        callback.onFailure(msg);
    }

}
