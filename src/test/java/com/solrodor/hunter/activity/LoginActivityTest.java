package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.module.login.UserInfoStore;
import com.solrodor.hunter.request.PushTokenRequest;
import com.solrodor.hunter.request.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTestCase {

    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", 0)).setup().get();
    }

    private static Intent logIn(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.accountEdtv)).setText(name);
        ((EditText) login.findViewById(R.id.passwordEdtv)).setText(password);
        login.findViewById(R.id.loginTv).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aNewUserLogsInAndChoosesAnIdentity() {
        server.addUser("hunter01", CacheKeyUtils.md5(CacheKeyUtils.md5("secret1")));
        LoginActivity login = open();

        Intent next = logIn(login, "hunter01", "secret1");

        assertEquals(IdentityChooserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hunter01", UserInfoStore.getCurrentUser(login).userName);
    }

    @Test
    public void emptyFieldsShowTheirErrors() {
        LoginActivity login = open();
        EditText account = (EditText) login.findViewById(R.id.accountEdtv);
        EditText password = (EditText) login.findViewById(R.id.passwordEdtv);
        account.setText("");

        login.findViewById(R.id.loginTv).performClick();
        assertEquals(login.getString(R.string.user_account_empty), String.valueOf(account.getError()));

        account.setText("hunter02");
        login.findViewById(R.id.loginTv).performClick();
        assertEquals(login.getString(R.string.user_password_empty), String.valueOf(password.getError()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anInvalidTokenLogsInAgain() throws Exception {
        server.addUser("hunter03", CacheKeyUtils.md5(CacheKeyUtils.md5("secret3")));
        LoginActivity login = open();
        logIn(login, "hunter03", "secret3");
        String uid = UserInfoStore.getCurrentUser(login).userId;
        String oldToken = server.tokenOf(uid);
        post("/logout", oldToken, "{}");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("deviceType", "mi");
        params.put("deviceToken", "t3");
        String[] failure = new String[1];
        new PushTokenRequest(login, params).setCallback(new RequestCallback<String>() {
            public void onSuccess(String data) {
            }
            public void onFailure(String msg) {
                failure[0] = msg;
            }
        });

        waitFor(() -> failure[0] != null && !oldToken.equals(UserInfoStore.getCurrentUser(login).tokenId));
        String newToken = UserInfoStore.getCurrentUser(login).tokenId;
        assertEquals(0, post("/updatePushID", newToken, "{\"deviceType\":\"mi\",\"deviceToken\":\"t3\"}").get("code").getAsInt());
    }
}
