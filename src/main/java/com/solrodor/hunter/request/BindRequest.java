/*
 * Binding request: posts the given parameters to "/bound" through the base network class and hands
 * the reply string to the callback without parsing it.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 绑定请求
 */
public class BindRequest extends BaseConnectNetwork<String> {

    public BindRequest(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        // The path is appended to UrlConfig.getBaseUrl(), so the host comes from that shared
        // config.
        return UrlConfig.getBaseUrl() + "/bound";
    }

    @Override
    public void onSuccess(String resultJson) {
        callback.onSuccess(resultJson);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // The error code is not passed on; the callback sees only the message.
        callback.onFailure(msg);
    }

}
