package com.solrodor.hunter.request;

import com.google.gson.Gson;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.entity.vo.FindUser;

import java.util.List;
import java.util.Map;

/**
 * Requests /recommend/tag and delivers the matching users as List<FindUser>.
 */
public class FindUsersRequest
        extends BaseConnectNetwork<List<FindUser>> {
    public FindUsersRequest(BaseActivity paramBaseActivity, Map<String, Object> paramMap) {
        super(paramBaseActivity, paramMap);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        UrlConfig localUrlConfig = null;
        return localUrlConfig.getBaseUrl() + "/recommend/tag";
    }

    @Override
    public void onFailure(int paramInt, String paramString) {
        if (this.callback != null) {
            this.callback.onFailure(paramString);
        }
    }

    /**
     * Gson reads the element type from the token subclass. Parsing still runs, and can throw, when
     * no callback is set.
     */
    @Override
    public void onSuccess(String paramString) {
        TagUserListToken localTagUserListToken = new TagUserListToken(this);
        List localList = (List) new Gson().fromJson(paramString, localTagUserListToken.getType());
        if (this.callback != null) {
            this.callback.onSuccess(localList);
        }
    }
}
