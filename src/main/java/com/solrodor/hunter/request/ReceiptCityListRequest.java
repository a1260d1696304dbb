/*
 * Loads receipt cities from /initReceiptCity with method code 1, parses them with JsonUtils into a
 * List of SimplePair using ReceiptCityTypeToken, and gives the list or the error message to the
 * callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.SimplePair;

import java.util.List;
import java.util.Map;

/**
 * 获取收件方城市列表请求.
 */
public class ReceiptCityListRequest extends BaseConnectNetwork<List<SimplePair>> {

    /**
     * 构造函数.
     */
    public ReceiptCityListRequest(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/initReceiptCity";
    }

    @Override
    public void onSuccess(String jsonStr) {
        List<SimplePair> list = JsonUtils.fromJson(jsonStr, new ReceiptCityTypeToken(this).getType());
        // The callback is used without a null check on both paths, so one must be supplied.
        callback.onSuccess(list);
    }

    @Override
    public void onFailure(int errorNo, String errorMsg) {
        callback.onFailure(errorMsg);
    }

}
