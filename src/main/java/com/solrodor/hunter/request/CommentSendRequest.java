/*
 * Sends a comment: the base network class posts the given parameters to "/case/comment" and
 * returns the unparsed reply string through the callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 评论发送
 */
public class CommentSendRequest extends BaseConnectNetwork<String> {

    public CommentSendRequest(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/case/comment";
    }

    @Override
    public void onSuccess(String resultJson) {
        // The String result is the reply JSON exactly as received.
        callback.onSuccess(resultJson);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // Only the message is reported; the error code is dropped.
        callback.onFailure(msg);
    }

}
