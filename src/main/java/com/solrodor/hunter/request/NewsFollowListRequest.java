/*
 * Loads the followed-news list from /news/followList as a List<NewsFollowList>. The class extends
 * the raw base type and keeps its own typed callback field. The setCallback override fills that
 * field, and onSuccess and onFailure read it instead of the inherited callback. setCallback must
 * therefore run before a response arrives.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.NewsFollowList;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class NewsFollowListRequest extends BaseConnectNetwork {
    /**
     * Holds the only callback this request reports to; neither result method uses the base class's
     * callback.
     */
    private RequestCallback<List<NewsFollowList>> callback5;

    public NewsFollowListRequest(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public void setCallback(RequestCallback callback) {
        this.callback5 = callback;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        UrlConfig config = null;
        return config.getBaseUrl() + "/news/followList";
    }

    @Override
    public void onSuccess(String response) {
        NewsFollowListToken token = new NewsFollowListToken(this);
        Type type = token.getType();
        List list = (List)JsonUtils.fromJson(response, type);
        this.callback5.onSuccess(list);
    }

    @Override
    public void onFailure(int code, String message) {
        this.callback5.onFailure(message);
    }
}
