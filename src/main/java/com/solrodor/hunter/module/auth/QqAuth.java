/*
 * Builds the OAuth authorize URL from the client id and redirect URI and shows it in an AuthDialog
 * that reports the result to an AuthListener; it also fetches the openid for an access token over
 * HTTP. One instance is shared, but clientId and redirectUri are static fields that each
 * getInstance call overwrites, so authorize uses the values from the most recent call. Call
 * getInstance first and then authorize; fetchOpenId is static and runs on its own.
 */
package com.solrodor.hunter.module.auth;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.solrodor.hunter.common.network.HttpClientManager;
import com.solrodor.hunter.common.utils.AuthUtils;
import com.solrodor.hunter.widget.auth.AuthDialog;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;

/**
 * <p/>
 * Description：腾讯登录验证类
 * <p/>
 */
public class QqAuth {

    public static final String AUTHORIZE_URL = "https://openmobile.qq.com/oauth2.0/m_authorize";
    public static final String USER_INFO_URL = "https://graph.z.qq.com/moc2/me?access_token=";

    public static final int DEFAULT_CODE = 0;
    /**
     * 返回OpenId
     */
    public static final String KEY_OPENID = "openid";
    /**
     * 返回attocken
     */
    public static final String KEY_ACCESS_TOKEN = "access_token";
    /**
     * 返回expires_in
     */
    public static final String KEY_EXPIRES_IN = "expires_in";

    private static QqAuth instance = null;

    public static String clientId = "";
    public static String redirectUri = "";

    private QqAuth() {

    }

    /**
     * synchronized covers only the lazy creation. The static fields are replaced on every call, so
     * callers with different ids share whichever values were set last.
     */
    public synchronized static QqAuth getInstance(String clientId,
                                                  String redirectUri) {
        if (null == instance) {
            instance = new QqAuth();
        }

        QqAuth.clientId = clientId;
        QqAuth.redirectUri = redirectUri;
        return instance;
    }

    public void authorize(Context context, AuthListener listener) {
        ParamList authParams = buildParams();

        showAuthDialog(context, authParams, listener);
    }

    /**
     * Posts to USER_INFO_URL with the token appended and reads openid from the JSON reply; an
     * empty reply returns null, and network errors propagate as the declared exceptions.
     */
    public static String fetchOpenId(String attoken)
            throws ClientProtocolException, IOException, IllegalAccessException {
        String strGetUrl = USER_INFO_URL + attoken;
        HttpPost httpPost = new HttpPost(strGetUrl);
        String openid = null;
        String jsonResponse = HttpClientManager.getInstance().executePost(
                httpPost);
        if (!TextUtils.isEmpty(jsonResponse)) {
            openid = AuthUtils.parseJson(jsonResponse).getString(KEY_OPENID);
        }

        return openid;
    }

    private ParamList buildParams() {
        ParamList params = new ParamList();
        // 必须请求参数
        params.add("client_id", clientId);
        params.add("response_type", "token");
        params.add("redirect_uri", redirectUri);
        params.add("display", "mobile");
        return params;
    }

    private void showAuthDialog(Context mContext, ParamList params,
                                AuthListener listener) {

        String url = AUTHORIZE_URL + "?" + AuthUtils.encodeUrl(params);

        // Without the INTERNET permission only an alert is shown, and the listener is never
        // called.
        if (mContext.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            AuthUtils.showAlert(mContext, "Error",
                    "Application requires permission to access the Internet");
        } else {
            AuthDialog authDialog = new AuthDialog(mContext, url,
                    2, listener);
            authDialog.show();
        }
    }

}
