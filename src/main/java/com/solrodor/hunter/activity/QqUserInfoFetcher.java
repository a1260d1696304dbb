/*
 * Fetches the QQ user profile for an openId and hands it to the login screen through its
 * uiHandler. The URL carries the activity's savedAccount as access_token, the consumer key and the
 * openId, each URL-encoded as UTF-8. A non-empty response is parsed into qqUserInfo before code 2
 * is sent, so LoginHandler finds the profile already stored.
 */
package com.solrodor.hunter.activity;

import android.text.TextUtils;

import com.solrodor.hunter.common.network.HttpClientManager;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.entity.vo.QQUserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpGet;

class QqUserInfoFetcher implements Runnable {

    private final String openId;
    final LoginActivity activity;

    QqUserInfoFetcher(LoginActivity activity, String openId) {
        this.activity = activity;
        this.openId = openId;
    }

    @Override
    public void run() {
        String path = null;

        try {
            path = String.format("https://graph.qq.com/user/get_user_info?access_token=%s&oauth_consumer_key=%s&openid=%s",
                    URLEncoder.encode(activity.savedAccount, "utf-8"),
                    URLEncoder.encode("YOUR_QQ_APP_ID", "utf-8"),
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
                activity.uiHandler.sendEmptyMessage(3);
        }
        Logger.info("Hunter", "responseLoginSuccess->ret, " + ret);

        if (!TextUtils.isEmpty(ret)) {
            activity.qqUserInfo = JsonUtils.fromJson(ret, QQUserInfo.class);
            activity.uiHandler.sendEmptyMessage(2);
        }
    }

}
