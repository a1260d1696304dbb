/*
 * Points the request at "/task/delete" under the UrlConfig base URL; the reply string goes to the
 * callback unchanged, and on failure only strMsg is passed on.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

public class TaskDeleteApi extends BaseConnectNetwork<String> {
    public TaskDeleteApi(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/task/delete";
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess(result);
    }

    /**
     * The numeric error code stops here and never reaches the caller.
     */
    @Override
    public void onFailure(int errorNo, String strMsg) {
        callback.onFailure(strMsg);
    }
}
