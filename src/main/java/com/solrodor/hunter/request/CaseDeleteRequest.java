/*
 * Deletes a case: the base network class posts the given parameters to "/case/delete" and passes
 * the unparsed reply string to the callback, if one is set.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 删除案例请求
 */
public class CaseDeleteRequest extends BaseConnectNetwork<String> {

    public CaseDeleteRequest(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/case/delete";
    }

    @Override
    public void onSuccess(String resultJson) {
        // When no callback has been set, a successful reply is ignored.
        if (callback != null) {
            callback.onSuccess(resultJson);
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // Only the message is forwarded; the error code is discarded.
        callback.onFailure(msg);
    }

}
