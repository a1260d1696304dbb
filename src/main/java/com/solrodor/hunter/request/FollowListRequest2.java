/*
 * Loads the follow list: the base class posts the parameters to "/user/followList", Gson parses
 * the reply into a List<FindUser> via the FollowListType token, and each outcome reaches the
 * callback only if one is set.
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
 * 关注列表请求
 */
public class FollowListRequest2 extends BaseConnectNetwork<List<FindUser>> {

    public FollowListRequest2(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/user/followList";
    }

    @Override
    public void onSuccess(String resultJson) {
        // FollowListType keeps the element type FindUser, which List.class alone would lose to
        // erasure.
        Type type = new FollowListType().getType();
        List<FindUser> followList = new Gson().fromJson(resultJson, type);
        // When no callback has been set, the parsed list is dropped.
        if (callback != null) {
            callback.onSuccess(followList);
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // The same guard applies to failures; only the message is forwarded, never the error code.
        if (callback != null) {
            callback.onFailure(msg);
        }
    }

}
