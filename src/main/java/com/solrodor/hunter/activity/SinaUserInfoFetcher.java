package com.solrodor.hunter.activity;

import android.text.TextUtils;

import com.solrodor.hunter.common.network.HttpClientManager;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.entity.vo.SinaUserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpGet;

/**
 * Fetches the Sina Weibo profile with a blocking HTTP call, so it must run off the main thread. The
 * profile is copied into loginInfo and 2 is posted; 4 is posted if the request throws.
 */
class SinaUserInfoFetcher implements Runnable {

    private final String openId;
    final LoginActivity activity;

    SinaUserInfoFetcher(LoginActivity activity, String openId) {
        this.activity = activity;
        this.openId = openId;
    }

    @Override
    public void run() {
        String path = null;

        try {
            path = String.format("https://api.weibo.com/2/users/show.json?access_token=%s&uid=%s",
                    URLEncoder.encode(activity.loginInfo.accessToken, "utf-8"),
                    URLEncoder.encode(openId, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpGet httpGet = new HttpGet(path);

        String ret = null;
        try {
            ret = HttpClientManager.getInstance().executeGet(httpGet);
        } catch (Exception e) {
            e.printStackTrace();
            if (activity.uiHandler != null)
                activity.uiHandler.sendEmptyMessage(4);
        }
        Logger.info("Hunter", "responseLoginSuccess->ret, " + ret);

        if (!TextUtils.isEmpty(ret)) {
            SinaUserInfo sinaUserInfo = JsonUtils.fromJson(ret, SinaUserInfo.class);
            activity.loginInfo.nickName = sinaUserInfo.screen_name;
            activity.loginInfo.sex = "男".equals(sinaUserInfo.getSex()) ? 1 : 0;
            activity.loginInfo.headUrl = sinaUserInfo.avatar_large;
            activity.app.setUserLoginInfo(activity.loginInfo);
            activity.uiHandler.sendEmptyMessage(2);
        }
    }

}
