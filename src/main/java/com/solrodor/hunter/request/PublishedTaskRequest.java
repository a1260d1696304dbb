/*
 * Fetches "/task/myCompleted" under the base URL and parses the reply as a List of TaskMyPublished
 * via TaskMyCompletedTypeToken. The class extends the raw BaseConnectNetwork and keeps its own
 * typed callback field, which the overridden setCallback fills and both result methods read.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.TaskMyPublished;

import java.util.List;
import java.util.Map;

public class PublishedTaskRequest extends BaseConnectNetwork {
    /**
     * Shadows the inherited callback field; the overridden setCallback writes here, not to the
     * base field.
     */
    private RequestCallback<List<TaskMyPublished>> callback;

    public PublishedTaskRequest(BaseActivity activity, Map<String, Object> params) {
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
        return UrlConfig.getBaseUrl() + "/task/myCompleted";
    }

    @Override
    public void onSuccess(String result) {
        List<TaskMyPublished> MyPublished = JsonUtils.fromJson(result, new TaskMyCompletedTypeToken().getType());

        callback.onSuccess(MyPublished);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        if (callback != null) {
            callback.onFailure(strMsg);
        }
    }
}
