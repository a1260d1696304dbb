/*
 * Submits the caller's parameters to "/task/add" under the UrlConfig base URL, passing the reply
 * string straight to the callback and reducing failures to their message.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

public class TaskAddApi extends BaseConnectNetwork<String> {

    public TaskAddApi(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/task/add";
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess(result);
    }

    /**
     * errorNo is ignored; the callback needs to be set before any failure is reported.
     */
    @Override
    public void onFailure(int errorNo, String strMsg) {
        callback.onFailure(strMsg);
    }
}
