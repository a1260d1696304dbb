/*
 * Updates a brand: the base network class posts the given parameters to "/brand/update" and passes
 * the unparsed reply string to the callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 更新品牌
 */
public class BrandUpdateRequest extends BaseConnectNetwork<String> {

    public BrandUpdateRequest(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/brand/update";
    }

    @Override
    public void onSuccess(String resultJson) {
        // No parsing happens, so the caller gets the reply JSON as a String.
        callback.onSuccess(resultJson);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // The error code is ignored; only the message reaches the callback.
        callback.onFailure(msg);
    }

}
