/*
 * Generic string request: the caller supplies the full URL through the constructor, and the raw
 * response or error message goes straight to the callback, with method code 1.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 请求流中的String.
 */
public class CallbackStringRequest extends BaseConnectNetwork<String> {

    /**
     * 构造函数.
     */
    public CallbackStringRequest(BaseActivity activity, Map<String, Object> params, String url) {
        super(activity, params, url);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        // No URL is provided here; this class gets its address only through the constructor's url
        // argument.
        return null;
    }

    @Override
    public void onSuccess(String s) {
        ((RequestCallback) callback).onSuccess(s);
    }

    @Override
    public void onFailure(int errorNo, String errorMsg) {
        ((RequestCallback) callback).onFailure(errorMsg);
    }

}
