/*
 * Tests of the login screen against accounts on the stub server. logIn fills both fields, clicks
 * login and polls until the screen starts another activity. The tests cover password sign-in,
 * empty-field errors, renewing a stale token, QQ and Weibo sign-in through a platform answer set
 * on UMSocialService, launch types 0 and 2, and the show-password box. Platform answers are
 * cleared after each test so they never reach the next one.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonParser;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.module.login.UserInfoStore;
import com.solrodor.hunter.request.PushTokenRequest;
import com.solrodor.hunter.request.RequestCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

    private static LoginActivity open() {
        // Launch type 0 is used by default; the last tests show that it hides the back icon.
        return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", 0)).setup().get();
    }

    private static Intent logIn(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.accountEdtv)).setText(name);
        ((EditText) login.findViewById(R.id.passwordEdtv)).setText(password);
        login.findViewById(R.id.loginTv).performClick();
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent once the asynchronous login starts a
        // screen.
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aNewUserLogsInAndChoosesAnIdentity() {
        // The stored password is the plain text run through md5 twice.
        server.addUser("hunter01", CacheKeyUtils.md5(CacheKeyUtils.md5("secret1")));
        LoginActivity login = open();

        Intent next = logIn(login, "hunter01", "secret1");

        // A password user is sent on to the identity chooser.
        assertEquals(IdentityChooserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hunter01", UserInfoStore.getCurrentUser(login).userName);
    }

    @Test
    public void emptyFieldsShowTheirErrors() {
        LoginActivity login = open();
        EditText account = (EditText) login.findViewById(R.id.accountEdtv);
        EditText password = (EditText) login.findViewById(R.id.passwordEdtv);
        // Cleared so the first click meets the empty-account check.
        account.setText("");

        login.findViewById(R.id.loginTv).performClick();
        assertEquals(login.getString(R.string.user_account_empty), String.valueOf(account.getError()));

        // With only the account filled, the next click meets the empty-password check.
        account.setText("hunter02");
        login.findViewById(R.id.loginTv).performClick();
        assertEquals(login.getString(R.string.user_password_empty), String.valueOf(password.getError()));
        // Neither click may start a screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anInvalidTokenLogsInAgain() throws Exception {
        server.addUser("hunter03", CacheKeyUtils.md5(CacheKeyUtils.md5("secret3")));
        LoginActivity login = open();
        logIn(login, "hunter03", "secret3");
        String uid = UserInfoStore.getCurrentUser(login).userId;
        String oldToken = server.tokenOf(uid);
        // Logging out on the server makes the stored token stale.
        post("/logout", oldToken, "{}");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("deviceType", "mi");
        params.put("deviceToken", "t3");
        String[] failure = new String[1];
        // A request with the stale token; the app is expected to report the failure and log in
        // again.
        new PushTokenRequest(login, params).setCallback(new RequestCallback<String>() {
            public void onSuccess(String data) {
            }
            public void onFailure(String msg) {
                failure[0] = msg;
            }
        });

        // Waits for both the failure callback and a stored token different from the old one.
        waitFor(() -> failure[0] != null && !oldToken.equals(UserInfoStore.getCurrentUser(login).tokenId));
        String newToken = UserInfoStore.getCurrentUser(login).tokenId;
        // Code 0 shows that the server accepts the renewed token.
        assertEquals(0, post("/updatePushID", newToken, "{\"deviceType\":\"mi\",\"deviceToken\":\"t3\"}").get("code").getAsInt());
    }

    @After
    public void signOutOfThePlatforms() {
        UMSocialService.setAuthAnswer(SHARE_MEDIA.QZONE, null);
        UMSocialService.setAuthAnswer(SHARE_MEDIA.SINA, null);
    }

    /** The platform answers uid and token; the user already has a profile on the server. */
    private static void platformAnswers(SHARE_MEDIA platform, String path, String idKey, String uid) throws Exception {
        Bundle answer = new Bundle();
        answer.putString("uid", uid);
        answer.putString("access_token", "token-" + uid);
        UMSocialService.setAuthAnswer(platform, answer);
        // Creates the platform account directly; "msg" is itself a JSON string holding the token,
        // which is then used to set a nickname.
        String msg = post(path, null, "{\"" + idKey + "\":\"" + uid + "\"}").get("msg").getAsString();
        String token = JsonParser.parseString(msg).getAsJsonObject().get("tokenId").getAsString();
        post("/user/update", token, "{\"nickName\":\"Nick " + uid + "\"}");
    }

    @Test
    public void qqSignInLogsInThroughQqLogin() throws Exception {
        platformAnswers(SHARE_MEDIA.QZONE, "/qqLogin", "openId", "qq-7");
        LoginActivity login = open();

        login.findViewById(R.id.qq_login_text_layout).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);

        // With a profile already on the server, platform sign-in goes straight to the main screen.
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("qq-7", UserInfoStore.getCurrentUser(login).openId);
        // QQ sign-in is stored as login type 1, Weibo as 2.
        assertEquals(1, UserInfoStore.getCurrentUser(login).loginType);
    }

    @Test
    public void sinaSignInLogsInThroughWeiboLogin() throws Exception {
        platformAnswers(SHARE_MEDIA.SINA, "/weiboLogin", "weiboId", "wb-8");
        LoginActivity login = open();

        login.findViewById(R.id.sina_login_text_layout).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);

        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The access token is the one from the platform answer, "token-" plus the uid.
        assertEquals("token-wb-8", UserInfoStore.getCurrentUser(login).accessToken);
        assertEquals(2, UserInfoStore.getCurrentUser(login).loginType);
    }

    @Test
    public void withoutAPlatformAnswerQqSignInFails() {
        LoginActivity login = open();
        login.findViewById(R.id.qq_login_text_layout).performClick();
        // With no answer set, QQ sign-in shows this toast and starts nothing.
        assertEquals("QQ登录失败, 请重试.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void launchTypeTwoClosesTheOtherScreensAndTypeZeroHidesBack() {
        // Opened first, so the test can see whether launch type 2 closes it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        LoginActivity typeZero = open();
        assertEquals(View.GONE, typeZero.findViewById(R.id.leftIv).getVisibility());
        assertFalse(about.isFinishing());

        LoginActivity typeTwo = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", 2)).setup().get();
        // Lets posted work run before checking that the other screen was closed.
        settle(50);
        assertEquals(View.GONE, typeTwo.findViewById(R.id.leftIv).getVisibility());
        assertTrue(about.isFinishing());
        assertFalse(typeTwo.isFinishing());
    }

    @Test
    public void theShowPasswordBoxUnmasksThePassword() {
        LoginActivity login = open();
        EditText password = (EditText) login.findViewById(R.id.passwordEdtv);
        View box = login.findViewById(R.id.showPasswordChk);

        box.performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        box.performClick();
        // A second click restores the masked password input type.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }
}
