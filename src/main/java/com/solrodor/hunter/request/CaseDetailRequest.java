/*
 * Fetches one case from /case/detail with method code 1, parses the response with JsonUtils into a
 * CaseBean and delivers it, or the error message on failure, to the callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.CaseBean;

import java.util.Map;

/**
 * 查询案例详情请求.
 */
public class CaseDetailRequest extends BaseConnectNetwork<CaseBean> {

    /**
     * 构造函数.
     */
    public CaseDetailRequest(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/case/detail";
    }

    @Override
    public void onSuccess(String jsonStr) {
        CaseBean caseBean = JsonUtils.fromJson(jsonStr, CaseBean.class);
        // Both result paths skip the callback when none is set, so the request may be sent with no
        // callback.
        if (callback != null) {
            callback.onSuccess(caseBean);
        }
    }

    @Override
    public void onFailure(int errorNo, String errorMsg) {
        if (callback != null) {
            callback.onFailure(errorMsg);
        }
    }
}
