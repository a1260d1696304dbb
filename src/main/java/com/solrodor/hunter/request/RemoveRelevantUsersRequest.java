/*
 * Points the request at "/treasure/delete" under the base URL and hands the raw reply string to
 * the callback; among the requests here it alone overrides the retry count.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

public class RemoveRelevantUsersRequest extends BaseConnectNetwork<String> {

    public RemoveRelevantUsersRequest(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    /**
     * Fixed at 3; no other request in this package overrides this method.
     */
    @Override
    public int getRetryCount() {
        return 3;
    }

    @Override
    public String getUrl() {
       return UrlConfig.getBaseUrl() + "/treasure/delete";
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess(result);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        callback.onFailure(strMsg);
    }
}
