/*
 * Loads the fans list: the base class posts the parameters to "/user/fansList", Gson parses the
 * reply into a List<FindUser> via the FansListType token, and both outcomes go to the callback
 * only if one is set.
 */
package com.solrodor.hunter.request;

import com.google.gson.Gson;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.entity.vo.FindUser;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 粉丝列表请求
 */
public class FansListRequest extends BaseConnectNetwork<List<FindUser>> {

    public FansListRequest(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/user/fansList";
    }

    @Override
    public void onSuccess(String resultJson) {
        // The token subclass preserves List<FindUser>, so the elements are built as FindUser
        // objects.
        Type type = new FansListType().getType();
        List<FindUser> fansList = new Gson().fromJson(resultJson, type);
        // Without a callback the parsed list is discarded.
        if (callback != null) {
            callback.onSuccess(fansList);
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // Failures are likewise skipped when no callback is set, and the error code is never
        // passed on.
        if (callback != null) {
            callback.onFailure(msg);
        }
    }

}
