/*
 * Fetches the account's bill records from /account/queryBills and gives them to the caller as a
 * list of AccountCardTradeInfo. The base network class drives the exchange: it reads getMethod and
 * getUrl, then calls onSuccess with the raw body or onFailure with an error. Each result reaches
 * the callback only when one is set; otherwise it is dropped.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.AccountCardTradeInfo;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class AccountBillsRequest extends BaseConnectNetwork<List<AccountCardTradeInfo>> {
    public AccountBillsRequest(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        UrlConfig urlConfig = null;
        return urlConfig.getBaseUrl() + "/account/queryBills";
    }

    @Override
    public void onFailure(int errorCode, String message) {
        if (this.callback != null) {
            this.callback.onFailure(message);
        }
    }

    @Override
    public void onSuccess(String response) {
        // The type token carries the full List<AccountCardTradeInfo> type, which a plain class
        // literal cannot express, so the parser builds typed elements.
        AccountCardListTypeToken typeToken = new AccountCardListTypeToken();
        Type type = typeToken.getType();
        List list = (List) JsonUtils.fromJson(response, type);
        if (this.callback != null) {
            this.callback.onSuccess(list);
        }
    }
}
