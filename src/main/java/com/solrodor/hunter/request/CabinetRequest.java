/*
 * Adds to the case display: posts the given parameters to "/cabinet/add" through the base network
 * class and returns the raw reply string via the callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 案例橱窗请求
 */
public class CabinetRequest extends BaseConnectNetwork<String> {

    public CabinetRequest(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/cabinet/add";
    }

    @Override
    public void onSuccess(String resultJson) {
        // The reply is handed over unparsed as a String.
        callback.onSuccess(resultJson);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // Only the message is passed on; the error code is dropped.
        callback.onFailure(msg);
    }

}
