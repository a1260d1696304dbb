/*
 * Fetches a case list from a caller-chosen endpoint: the path argument is appended to the base URL
 * after a slash, so path "abc" gives base + "/abc". The JSON array is parsed with Gson into a List
 * of CaseBean.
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
 * 查找案例请求.
 */
public class CaseListByPathRequest extends BaseConnectNetwork<List<CaseBean>> {

    /**
     * 构造函数.
     */
    public CaseListByPathRequest(BaseActivity activity, Map<String, Object> params, String path) {
        super(activity, params, UrlConfig.getBaseUrl() + "/" + path);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        // Returns null because the full URL is built in the constructor instead.
        return null;
    }

    @Override
    @SuppressWarnings({ "unchecked" })
    public void onSuccess(String jsonStr) {
        Type listType = new CaseListByPathTypeToken(this).getType();
        List<CaseBean> cases = new Gson().fromJson(jsonStr, listType);

        if (callback != null) {
            callback.onSuccess(cases);
        }
    }

    @Override
    public void onFailure(int errorNo, String errorMsg) {
        callback.onFailure(errorMsg);
    }

}
