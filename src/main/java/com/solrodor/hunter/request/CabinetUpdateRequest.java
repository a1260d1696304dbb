/*
 * Updates the case display: posts the given parameters to "/cabinet/update" through the base
 * network class and passes the raw reply string to the callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 案例橱窗更新
 */
public class CabinetUpdateRequest extends BaseConnectNetwork<String> {

    public CabinetUpdateRequest(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/cabinet/update";
    }

    @Override
    public void onSuccess(String resultJson) {
        // The result type is String, so the reply is forwarded without conversion.
        callback.onSuccess(resultJson);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // Only the message is forwarded; the error code stays here.
        callback.onFailure(msg);
    }

}
