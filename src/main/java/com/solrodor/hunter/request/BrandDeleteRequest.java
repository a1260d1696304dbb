/*
 * Deletes a brand: the base network class posts the given parameters to "/brand/delete" and
 * returns the unparsed reply string through the callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 删除品牌
 */
public class BrandDeleteRequest extends BaseConnectNetwork<String> {

    public BrandDeleteRequest(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/brand/delete";
    }

    @Override
    public void onSuccess(String resultJson) {
        // The reply is forwarded as a raw String with no conversion.
        callback.onSuccess(resultJson);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // Only the message is reported; the error code is not passed on.
        callback.onFailure(msg);
    }

}
