/*
 * Adds a brand: the base network class posts the given parameters to "/brand/add" and passes the
 * unparsed reply string to the callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 新增品牌
 */
public class BrandAddRequest extends BaseConnectNetwork<String> {

    public BrandAddRequest(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/brand/add";
    }

    @Override
    public void onSuccess(String resultJson) {
        // The result type is String, so the reply JSON is handed over as it arrived.
        callback.onSuccess(resultJson);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // The error code stays here; the callback gets the message alone.
        callback.onFailure(msg);
    }

}
