/*
 * Posts to /follow/delete under the base URL with method code 1 and passes the raw response
 * string, or the error message, to the callback without parsing; both paths are skipped when no
 * callback is set.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 取消关注请求.
 */
public class AttentionListRequest extends BaseConnectNetwork<String> {

    /**
     * 构造函数.
     */
    public AttentionListRequest(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/follow/delete";
    }

    @Override
    public void onSuccess(String jsonStr) {
        // The cast to the raw RequestCallback type lets the String result through without a
        // generic type check.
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
