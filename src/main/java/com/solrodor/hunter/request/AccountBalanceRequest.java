/*
 * Requests the account balance from /account/balance under the configured base URL with method
 * code 1, parses the response JSON into an AccountBalanceInfo and hands it to the callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.AccountBalanceInfo;

import java.util.Map;

/**
 * 余额请求.
 */
public class AccountBalanceRequest extends BaseConnectNetwork<AccountBalanceInfo> {

    /**
     * 构造函数.
     */
    public AccountBalanceRequest(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/account/balance";
    }

    @Override
    public void onSuccess(String jsonStr) {
        AccountBalanceInfo balance = JsonUtils.fromJson(jsonStr, AccountBalanceInfo.class);

        // The callback is optional on success, but onFailure needs one because it calls the
        // callback without a check.
        if (callback != null) {
            callback.onSuccess(balance);
        }
    }

    @Override
    public void onFailure(int errorNo, String errorMsg) {
        callback.onFailure(errorMsg);
    }
}
