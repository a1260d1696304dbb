/*
 * Fetches "/task/myAccepted" under the base URL and parses the reply into a List of
 * TaskMyRequested through TaskMyAcceptedTypeToken. It extends the raw base type, so the overridden
 * setCallback can store an untyped RequestCallback in a field declared for that list type.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.TaskMyRequested;

import java.util.List;
import java.util.Map;

public class RequestedTaskRequest extends BaseConnectNetwork {

    /**
     * Hides the base class's callback; the result methods here read only this field.
     */
    private RequestCallback<List<TaskMyRequested>> callback;

    public RequestedTaskRequest(BaseActivity activity, Map<String, Object> params) {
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
        return UrlConfig.getBaseUrl() + "/task/myAccepted";
    }

    @Override
    public void onSuccess(String result) {
        List<TaskMyRequested> requestList = JsonUtils.fromJson(result, new TaskMyAcceptedTypeToken().getType());
        callback.onSuccess(requestList);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {

        // Failures are dropped silently when no callback is set.
        if (callback != null) {
            callback.onFailure(strMsg);
        }
    }

}
