/*
 * Loads user info: the base network class posts the given parameters to "/user/info", and the
 * reply JSON is converted by JsonUtils into a single UserInfo for the callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.UserInfo;

import java.util.Map;

/**
 * 用户信息请求
 */
public class UserInfoRequest2 extends BaseConnectNetwork<UserInfo> {

    public UserInfoRequest2(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/user/info";
    }

    @Override
    public void onSuccess(String resultJson) {
        // The result is one object, so the plain UserInfo.class is enough and no TypeToken is
        // needed.
        UserInfo userInfo = JsonUtils.fromJson(resultJson, UserInfo.class);
        callback.onSuccess(userInfo);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // Only the message is forwarded; the error code is discarded.
        callback.onFailure(msg);
    }

}
