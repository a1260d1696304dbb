/*
 * Turns the server's reply to a re-login request into a stored session. A reply counts as a
 * success only when "code" is 0 and "msg" is non-empty. In that case "msg" is parsed as a
 * UserLoginInfo, the credentials from the request are copied onto it, and it is saved as the
 * current user before the optional listener hears of it.
 */
package com.solrodor.hunter.module.login;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.UserLoginInfo;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener implements Response.Listener {
    private final UserLoginInfo loginInfo;
    private final Context context;
    private final UserInfoStore.LoginListener callback;

    LoginResponseListener(UserLoginInfo info, Context context2, UserInfoStore.LoginListener listener) {
        this.loginInfo = info;
        this.context = context2;
        this.callback = listener;
    }

    @Override
    public void onResponse(Object respObj) {
        handleLoginResponse((JSONObject) respObj);
    }

    public void handleLoginResponse(JSONObject response) {
        // These defaults mean a missing "code" leaves -1 and a missing "msg" leaves null. Both
        // make the check below fail silently.
        int respResult = -1;
        String code = null;
        try {
            respResult = response.getInt("code");
            code = response.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A reply of {"code":0,"msg":""} passes the first test but fails isEmpty, so nothing is
        // saved.
        if (respResult == 0 && !TextUtils.isEmpty(code)) {
            UserLoginInfo info = JsonUtils.fromJson(code, UserLoginInfo.class);
            // The copied userName, password, openId and accessToken are what reLogin reads the
            // next time it builds a request.
            info.userName = this.loginInfo.userName;
            info.password = this.loginInfo.password;
            info.openId = this.loginInfo.openId;
            info.accessToken = this.loginInfo.accessToken;
            // Status 0 makes saveLoginInfo store the bean, so it becomes the current user.
            UserInfoStore.saveLoginInfo(this.context, info, 0);
            if (this.callback != null) {
                this.callback.onLoginSuccess(info);
            }
        }
    }
}
