/*
 * Fetches "/task/userList" under the base URL and parses the reply into a List of HunterDetail
 * through TaskUserListTypeToken, then hands it to the inherited callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.HunterDetail;

import java.util.List;
import java.util.Map;

public class TaskUserListApi extends BaseConnectNetwork<List<HunterDetail>> {

    public TaskUserListApi(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/task/userList";
    }

    @Override
    public void onSuccess(String result) {
        // TaskUserListTypeToken and TaskHomeTypeToken describe the same List<HunterDetail> type;
        // the callback must already be set when this runs.
        List<HunterDetail> userList = JsonUtils.fromJson(result, new TaskUserListTypeToken().getType());
        callback.onSuccess(userList);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        callback.onFailure(strMsg);
    }
}
