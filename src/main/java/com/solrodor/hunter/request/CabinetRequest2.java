/*
 * Adds a case: the base network class posts the given parameters to "/case/add" and hands the
 * unparsed reply string to the callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 新增案例请求
 */
public class CabinetRequest2 extends BaseConnectNetwork<String> {

    public CabinetRequest2(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/case/add";
    }

    @Override
    public void onSuccess(String resultJson) {
        // The reply JSON reaches the caller as a plain String.
        callback.onSuccess(resultJson);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // The callback receives the message only; the error code is discarded.
        callback.onFailure(msg);
    }

}
