/*
 * Loads the "/task/home" list from the UrlConfig base URL and parses the reply into a List of
 * HunterDetail using TaskHomeTypeToken; both outcomes reach the callback only when one has been
 * set.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.HunterDetail;

import java.util.List;
import java.util.Map;

public class HunterListRequest2 extends BaseConnectNetwork<List<HunterDetail>> {
    public HunterListRequest2(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/task/home";
    }

    @Override
    public void onSuccess(String result) {
        // A fresh TaskHomeTypeToken supplies the full List<HunterDetail> type, which a plain class
        // literal cannot express because of generic erasure.
        List<HunterDetail> hunters = JsonUtils.fromJson(result, new TaskHomeTypeToken().getType());
        if (callback != null) {
            callback.onSuccess(hunters);
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        if (callback != null) {
            callback.onFailure(strMsg);
        }
    }
}
