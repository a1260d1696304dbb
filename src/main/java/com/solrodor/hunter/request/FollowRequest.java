/*
 * Adds a follow through /follow/add with method code 1; the response string or error message goes
 * unparsed to the callback, and both are dropped when no callback is set.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 添加关注请求.
 */
public class FollowRequest extends BaseConnectNetwork<String> {

    /**
     * 构造函数.
     */
    public FollowRequest(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/follow/add";
    }

    @Override
    public void onSuccess(String jsonStr) {
        // The cast to raw RequestCallback passes the String through without a generic type check.
        if (callback != null) {
            ((RequestCallback) callback).onSuccess(jsonStr);
        }
    }

    @Override
    public void onFailure(int errorNo, String errorMsg) {
        if (callback != null) {
            ((RequestCallback) callback).onFailure(errorMsg);
        }
    }

}
