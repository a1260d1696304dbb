/*
 * Keeps the logged-in user in the private preferences file "user_login_config" and logs that user
 * in again over the network. The user is stored as a JSON UserLoginInfo under "current_user", with
 * a copy under the user's own name. The push id is kept beside it under "pushId". reLogin reads
 * the stored user and posts the matching login request through Volley. LoginResponseListener then
 * saves the refreshed bean through saveLoginInfo and calls the LoginListener. All methods are
 * static synchronized on the class, so calls through them run one at a time.
 */
package com.solrodor.hunter.module.login;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.ImageLoaderFactory;
import com.solrodor.hunter.common.utils.AppInfoUtils;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.entity.vo.UserLoginInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class UserInfoStore {
    /**
     * LoginResponseListener calls this only after the new bean has already been saved.
     */
    public interface LoginListener {
        void onLoginSuccess(UserLoginInfo userLoginInfo);
    }

    /**
     * Parses the bean stored under "current_user". It returns null when the key is absent or holds
     * the empty string that a logout writes.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static synchronized UserLoginInfo getCurrentUser(Context context) {
        UserLoginInfo userLoginInfo = null;
        SharedPreferences sp = context.getSharedPreferences("user_login_config", Context.MODE_PRIVATE);
        if (sp != null) {
            String beanStr = sp.getString("current_user", null);
            if (!TextUtils.isEmpty(beanStr)) {
                userLoginInfo = JsonUtils.fromJson(beanStr, UserLoginInfo.class);
            }
        }
        return userLoginInfo;
    }

    public static synchronized String getToken(Context context) {
        UserLoginInfo info = getCurrentUser(context);
        // Gives null when no user is stored. After clearToken it gives "" instead.
        return info == null ? null : info.tokenId;
    }

    /**
     * Blanks only tokenId and saves the bean again, so the user stays current. With no stored user
     * this does nothing.
     */
    public static synchronized void clearToken(Context context, String token) {
        UserLoginInfo info = getCurrentUser(context);
        if (info == null) {
            return;
        }
        info.tokenId = "";
        saveLoginInfo(context, info, 0);
    }

    public static synchronized String getCurrentPushId(Context context) {
        String pushId;
        SharedPreferences sp = context.getSharedPreferences("user_login_config", Context.MODE_PRIVATE);
        if (sp == null) {
            pushId = null;
        } else {
            // An unset id comes back as "". The result is null only if getSharedPreferences gives
            // null.
            pushId = sp.getString("pushId", "");
            Logger.i("Token", "UserInfoManager->getCurrentPushId, push Id : " + pushId);
        }
        return pushId;
    }

    public static synchronized void setCurrentPushId(Context context, String pushId) {
        Logger.i("Token", "UserInfoManager->setCurrentPushId, context : " + context + ", push Id : " + pushId);
        SharedPreferences sp = context.getSharedPreferences("user_login_config", Context.MODE_PRIVATE);
        if (sp != null) {
            // commit writes synchronously, so a getCurrentPushId call right after sees the new
            // value.
            sp.edit().putString("pushId", pushId).commit();
        }
    }

    /**
     * A loginStatus of 0 saves the bean, and any other value clears it. A null info with status 0
     * does nothing. A null info with any other status still blanks "current_user".
     */
    public static synchronized void saveLoginInfo(Context context, UserLoginInfo info, int loginStatus) {
        if (loginStatus == 0) {
            if (info != null) {
                String beanStr = JsonUtils.toJson(info);
                // the serialized bean holds the password and token, so it is not logged
                Logger.i("Token", "UserInfoManager->saveLoginUser.");
                SharedPreferences sp = context.getSharedPreferences("user_login_config", Context.MODE_PRIVATE);
                if (sp != null) {
                    sp.edit().putString("current_user", beanStr).commit();
                    // Using userName as the key keeps one saved bean per account name, next to the
                    // current-user entry.
                    sp.edit().putString(info.userName, beanStr).commit();
                }
            }
        } else {
            SharedPreferences sp2 = context.getSharedPreferences("user_login_config", Context.MODE_PRIVATE);
            if (sp2 != null) {
                sp2.edit().putString("current_user", "").commit();
                if (info != null) {
                    // Logout writes "" instead of removing the keys, which getCurrentUser treats
                    // as no user.
                    sp2.edit().putString(info.userName, "").commit();
                }
            }
        }
    }

    /**
     * With no stored user or no userName, it sends a local ON_KICK_OFF broadcast instead of a
     * request. Otherwise the loginType picks both the request body and the path.
     */
    public static synchronized void reLogin(Context context, LoginListener listener) {
        Logger.i("Token", "UserInfoManager->reLogin.");
        UserLoginInfo info = getCurrentUser(context);
        if (info == null || TextUtils.isEmpty(info.userName)) {
            Logger.i("Token", "UserInfoManager->reLogin, userInfoBean or userName is null.");
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent().setAction("com.solrodor.hunter.action.ON_KICK_OFF"));
        } else {
            ImageLoaderFactory imageLoaderFactory = ImageLoaderFactory.getInstance(context);
            Map<String, Object> params = new HashMap<>();
            String url = "";
            // Type 0 sends the stored userName and password to "/login".
            if (info.loginType == 0) {
                params.put("userName", info.userName);
                params.put("passWord", info.password);
                params.put("appVersion", AppInfoUtils.getAppVersionName(context));
                params.put("deviceMark", AppInfoUtils.getDeviceId2(context));
                params.put("deviceName", Build.MODEL);
                params.put("deviceOs", 0);
                params.put("deviceVersion", Build.VERSION.RELEASE);
                url = "/login";
            } else if (info.loginType == 1) {
                params.put("openId", info.openId);
                params.put("appVersion", AppInfoUtils.getAppVersionName(context));
                params.put("deviceMark", AppInfoUtils.getDeviceId2(context));
                params.put("deviceName", Build.MODEL);
                params.put("deviceOs", 0);
                params.put("deviceVersion", Build.VERSION.RELEASE);
                url = "/qqLogin";
            } else if (info.loginType == 2) {
                params.put("weiboId", info.openId);
                params.put("token", info.accessToken);
                params.put("appVersion", AppInfoUtils.getAppVersionName(context));
                params.put("deviceMark", AppInfoUtils.getDeviceId2(context));
                params.put("deviceName", Build.MODEL);
                params.put("deviceOs", 0);
                params.put("deviceVersion", Build.VERSION.RELEASE);
                url = "/weiboLogin";
            }
            // Method 1 is Volley's POST. The params map becomes the JSON body, and the path is
            // appended to the base URL.
            JsonObjectRequest request = new JsonObjectRequest(1, new StringBuilder(String.valueOf(((UrlConfig) null).getBaseUrl())).append(url).toString(), new JSONObject(params), new LoginResponseListener(info, context, listener), new LoginErrorListener());
            // The timeout starts at 10000 ms, with up to 5 retries and a backoff multiplier of
            // 1.0. Volley adds timeout × multiplier after each retry, so the attempts wait 10, 20,
            // 40, 80, 160 and 320 seconds.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1.0f));
            imageLoaderFactory.add(request);
        }
    }
}
