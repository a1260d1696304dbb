/*
 * Posts the given parameters to "/brand/toNews" through the base network class and hands the raw
 * reply string to the callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 品牌转为动态
 */
public class BrandInfoRequest extends BaseConnectNetwork<String> {

    public BrandInfoRequest(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/brand/toNews";
    }

    @Override
    public void onSuccess(String resultJson) {
        // The reply JSON is forwarded unparsed, matching the String result type.
        callback.onSuccess(resultJson);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // The error code is dropped; the callback receives only the message.
        callback.onFailure(msg);
    }

}
