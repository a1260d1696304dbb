/*
 * Uploads the location: the base network class posts the given parameters to "/user/location" and
 * passes the unparsed reply string to the callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 位置上传请求
 */
public class LocationUploadRequest extends BaseConnectNetwork<String> {

    public LocationUploadRequest(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/user/location";
    }

    @Override
    public void onSuccess(String resultJson) {
        // The reply is forwarded as a raw String with no conversion.
        callback.onSuccess(resultJson);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // Only the message reaches the callback; the error code is ignored.
        callback.onFailure(msg);
    }

}
