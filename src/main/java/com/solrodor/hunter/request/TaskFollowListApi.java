/*
 * Fetches "/taskAttention/list" under the base URL and parses the reply into a List of
 * TaskFollowList via TaskFollowListTypeToken. It extends the raw base type and keeps its own typed
 * callback, set through the overridden setCallback and read by both result methods, so setCallback
 * must run before the response arrives.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.TaskFollowList;

import java.util.List;
import java.util.Map;

public class TaskFollowListApi extends BaseConnectNetwork {

    /**
     * Shadows the inherited callback; the base field is not written by this class's setCallback.
     */
    private RequestCallback<List<TaskFollowList>> callback;

    public TaskFollowListApi(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl()+"/taskAttention/list";
    }

    @Override
    public void onSuccess(String result) {
        List<TaskFollowList> followList = JsonUtils.fromJson(result,new TaskFollowListTypeToken().getType());
        callback.onSuccess(followList);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        callback.onFailure(strMsg);
    }
}
