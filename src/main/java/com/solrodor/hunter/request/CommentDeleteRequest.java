/*
 * Deletes a comment: posts the given parameters to "/case/delComment" through the base network
 * class and hands the raw reply string to the callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 评论删除
 */
public class CommentDeleteRequest extends BaseConnectNetwork<String> {

    public CommentDeleteRequest(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/case/delComment";
    }

    @Override
    public void onSuccess(String resultJson) {
        // The reply is passed on unparsed as a String.
        callback.onSuccess(resultJson);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // The error code stays here; only the message reaches the callback.
        callback.onFailure(msg);
    }

}
