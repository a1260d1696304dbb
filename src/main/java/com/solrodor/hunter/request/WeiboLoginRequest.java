/*
 * Login through "/weiboLogin": the base network class posts the given parameters there, and
 * JsonUtils turns the reply JSON into a UserLoginInfo that goes to the callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.UserLoginInfo;

import java.util.Map;

/**
 * 微博登录
 */
public class WeiboLoginRequest extends BaseConnectNetwork<UserLoginInfo> {

    public WeiboLoginRequest(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/weiboLogin";
    }

    @Override
    public void onSuccess(String resultJson) {
        // A single object is expected, so the class literal UserLoginInfo.class is used rather
        // than a type token.
        UserLoginInfo userInfo = JsonUtils.fromJson(resultJson, UserLoginInfo.class);
        callback.onSuccess(userInfo);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // Only the message is passed on; the error code stays here.
        callback.onFailure(msg);
    }

}
