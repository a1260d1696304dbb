/*
 * Loads one task from "/task/detail" under the base URL, parses the reply into a single
 * HunterDetail with a class literal, and delivers success or failure only when a callback has been
 * set.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.HunterDetail;

import java.util.Map;

public class TaskDetailApi extends BaseConnectNetwork<HunterDetail> {

    public TaskDetailApi(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/task/detail";
    }

    @Override
    public void onSuccess(String result) {
        // A class literal is enough here because the reply is one object, unlike the list requests
        // that need a TypeToken.
        HunterDetail hunter = JsonUtils.fromJson(result, HunterDetail.class);
        if (callback != null) {
            callback.onSuccess(hunter);
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        if (callback != null) {
            callback.onFailure(strMsg);
        }
    }
}
