/*
 * Loads the current user's home data: the base class posts the parameters to "/user/home", and
 * JsonUtils turns the reply into one CurrentUserInfo for the callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.CurrentUserInfo;

import java.util.Map;

/**
 * 个人信息请求
 */
public class UserInfoRequest extends BaseConnectNetwork<CurrentUserInfo> {

    public UserInfoRequest(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/user/home";
    }

    @Override
    public void onSuccess(String resultJson) {
        // A class literal is enough here because the result is a single object, not a generic
        // list.
        CurrentUserInfo currentUserInfo = JsonUtils.fromJson(resultJson, CurrentUserInfo.class);
        callback.onSuccess(currentUserInfo);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // A failure with no callback set is ignored, and the error code is never forwarded.
        if (callback != null) {
            callback.onFailure(msg);
        }
    }

}
