/*
 * Searches cases via /case/search with method code 1, passing the caller's params map to the base
 * request, and parses the JSON array with Gson into a List of CaseBean for the callback.
 */
package com.solrodor.hunter.request;

import com.google.gson.Gson;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.entity.vo.CaseBean;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 条件查询案例请求.
 */
public class ConditionCasesRequest extends BaseConnectNetwork<List<CaseBean>> {

    /**
     * 构造函数.
     */
    public ConditionCasesRequest(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/case/search";
    }

    @Override
    @SuppressWarnings({ "unchecked" })
    public void onSuccess(String jsonStr) {
        // The element type comes from CaseSearchTypeToken, since List<CaseBean>.class cannot be
        // written in Java.
        Type listType = new CaseSearchTypeToken(this).getType();
        List<CaseBean> cases = new Gson().fromJson(jsonStr, listType);

        // Success tolerates a missing callback; onFailure calls it without a check, so failures
        // need one to be set.
        if (callback != null) {
            callback.onSuccess(cases);
        }
    }

    @Override
    public void onFailure(int errorNo, String errorMsg) {
        callback.onFailure(errorMsg);
    }

}
