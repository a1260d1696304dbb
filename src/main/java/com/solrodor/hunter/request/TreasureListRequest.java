/*
 * Fetches "/treasure/list" under the base URL, parses the reply into a List of TreasureListInfo
 * using TreasureListTypeToken and passes it to the inherited callback; failures forward only their
 * message.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.TreasureListInfo;

import java.util.List;
import java.util.Map;

public class TreasureListRequest extends BaseConnectNetwork<List<TreasureListInfo>> {

    public TreasureListRequest(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/treasure/list";
    }

    @Override
    public void onSuccess(String result) {
        // The generic list type comes from the token's getType, since List<TreasureListInfo>.class
        // cannot be written in Java.
        List<TreasureListInfo> treasureListInfo = JsonUtils.fromJson(result, new TreasureListTypeToken().getType());
        callback.onSuccess(treasureListInfo);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        callback.onFailure(strMsg);
    }
}
