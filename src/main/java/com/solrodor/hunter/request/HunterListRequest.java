/*
 * Loads the home news feed from /news/home as a list of HunterDetail entries. onSuccess parses the
 * body with a new Gson and the NewsHomeListToken type, then hands the list to the callback;
 * onFailure passes only the message. Each path does nothing when no callback is set.
 */
package com.solrodor.hunter.request;

import com.google.gson.Gson;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.entity.vo.HunterDetail;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class HunterListRequest extends BaseConnectNetwork<List<HunterDetail>> {
    public HunterListRequest(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        UrlConfig config = null;
        return config.getBaseUrl() + "/news/home";
    }

    @Override
    public void onSuccess(String response) {
        // A token is made for each response; it only supplies the List<HunterDetail> type.
        NewsHomeListToken token = new NewsHomeListToken(this);
        Gson gson = new Gson();
        Type type = token.getType();
        List list = (List)gson.fromJson(response, type);
        if (this.callback != null) {
            this.callback.onSuccess(list);
        }

    }

    @Override
    public void onFailure(int code, String message) {
        if (this.callback != null) {
            this.callback.onFailure(message);
        }

    }
}
