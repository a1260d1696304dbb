/*
 * Adds an entry to the blacklist: the base network class posts the parameters to "/blacklist/add",
 * and the raw reply string goes straight to the callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 黑名单添加请求
 */
public class BlacklistAddRequest extends BaseConnectNetwork<String> {

    public BlacklistAddRequest(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/blacklist/add";
    }

    @Override
    public void onSuccess(String resultJson) {
        // No parsing is done, so callers receive the reply JSON as a String.
        callback.onSuccess(resultJson);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // The error code is ignored and only the message reaches the callback.
        callback.onFailure(msg);
    }

}
