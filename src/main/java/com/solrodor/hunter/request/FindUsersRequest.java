/*
 * Asks /recommend/tag for users matched by tag and delivers them as a list of FindUser. The body
 * is parsed with a fresh Gson instance rather than JsonUtils. Both success and failure reach the
 * callback only when one is set; otherwise the outcome is dropped.
 */
package com.solrodor.hunter.request;

import com.google.gson.Gson;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.entity.vo.FindUser;

import java.util.List;
import java.util.Map;

public class FindUsersRequest
        extends BaseConnectNetwork<List<FindUser>> {
    public FindUsersRequest(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        UrlConfig urlConfig = null;
        return urlConfig.getBaseUrl() + "/recommend/tag";
    }

    @Override
    public void onFailure(int errorCode, String message) {
        if (this.callback != null) {
            this.callback.onFailure(message);
        }
    }

    @Override
    public void onSuccess(String response) {
        // TagUserListToken carries List<FindUser>, so Gson builds FindUser elements rather than
        // generic maps.
        TagUserListToken typeToken = new TagUserListToken(this);
        List list = (List) new Gson().fromJson(response, typeToken.getType());
        if (this.callback != null) {
            this.callback.onSuccess(list);
        }
    }
}
