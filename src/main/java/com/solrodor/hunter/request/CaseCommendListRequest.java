/*
 * Loads the list of case likes: the base class posts the parameters to "/case/commendList", and
 * Gson parses the reply JSON into a List<CaseBean> using the CaseCommendListType token.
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
 * 案例点赞列表
 */
public class CaseCommendListRequest extends BaseConnectNetwork<List<CaseBean>> {

    public CaseCommendListRequest(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/case/commendList";
    }

    @Override
    public void onSuccess(String resultJson) {
        // The token subclass keeps the full type List<CaseBean>, so Gson builds CaseBean elements
        // instead of generic maps.
        Type type = new CaseCommendListType().getType();
        List<CaseBean> commendList = new Gson().fromJson(resultJson, type);
        // With no callback set, the parsed list is dropped and nothing else happens.
        if (callback != null) {
            callback.onSuccess(commendList);
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // The error code is not passed on; only the message is.
        callback.onFailure(msg);
    }

}
