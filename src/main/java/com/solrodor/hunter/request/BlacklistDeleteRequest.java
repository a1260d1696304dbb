/*
 * Removes an entry from the blacklist: the base network class posts the parameters to
 * "/blacklist/delete", and the raw reply string goes to the callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 黑名单删除请求
 */
public class BlacklistDeleteRequest extends BaseConnectNetwork<String> {

    public BlacklistDeleteRequest(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/blacklist/delete";
    }

    @Override
    public void onSuccess(String resultJson) {
        // The reply is passed through unparsed as a String.
        callback.onSuccess(resultJson);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // Only the message is forwarded; the error code is discarded.
        callback.onFailure(msg);
    }

}
