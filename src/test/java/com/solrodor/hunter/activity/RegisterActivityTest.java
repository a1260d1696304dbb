/*
 * Tests the registration screen in both its uses. From the login screen's register link, it
 * creates an account and hands the name back; from settings, for a QQ user, it binds a name and
 * password to that existing account. fill types the three fields and taps submit. Success is
 * proven by logging in on the stub server with the password hashed twice by CacheKeyUtils.md5, and
 * failure by the error set on a field.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.login.UserInfoStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppTestCase {

    /** Opens registration from the login screen's register link, as the user does. */
    private static RegisterActivity openFromLogin() {
        // The registration intent is taken from what the login screen started, so any extras login
        // adds reach RegisterActivity too.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", 0)).setup().get();
        login.findViewById(R.id.register_text_view).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private static void fill(RegisterActivity register, String name, String password, String again) {
        ((EditText) register.findViewById(R.id.user_name_edit_text)).setText(name);
        ((EditText) register.findViewById(R.id.password_edit_text)).setText(password);
        ((EditText) register.findViewById(R.id.reconfirm_edit_text)).setText(again);
        // On the registration screen this id is the submit button, the same id the login screen
        // uses for its register link.
        register.findViewById(R.id.register_text_view).performClick();
    }

    @Test
    public void registeringCreatesTheUserAndHandsTheFieldsBackToLogin() throws Exception {
        RegisterActivity register = openFromLogin();

        fill(register, "newhunter", "secret9", "secret9");
        // Registration goes through the server, so the test waits for the screen to finish instead
        // of checking at once.
        waitFor(register::isFinishing);

        // The expected result code is 100, not RESULT_OK.
        assertEquals(100, shadowOf(register).getResultCode());
        assertEquals("newhunter", shadowOf(register).getResultIntent().getStringExtra("userName"));
        // The login body carries md5(md5("secret9")), so the account must have been stored with
        // the password hashed twice.
        String body = "{\"userName\":\"newhunter\",\"passWord\":\"" + CacheKeyUtils.md5(CacheKeyUtils.md5("secret9")) + "\"}";
        assertEquals(0, post("/login", null, body).get("code").getAsInt());
    }

    @Test
    public void theFormChecksNameLengthAndTheRepeatedPassword() {
        RegisterActivity register = openFromLogin();
        EditText name = (EditText) register.findViewById(R.id.user_name_edit_text);
        EditText password = (EditText) register.findViewById(R.id.password_edit_text);

        // A name of 3 characters fails and one of 10 passes; a password of 5 characters fails and
        // one of 7 passes, so the limits lie between these lengths.
        fill(register, "abc", "secret9", "secret9");
        // String.valueOf turns a missing error into the text null, so the assertion fails instead
        // of throwing.
        assertEquals(register.getString(R.string.user_account_unvalid), String.valueOf(name.getError()));

        fill(register, "longenough", "12345", "12345");
        assertEquals(register.getString(R.string.user_password_unvalid), String.valueOf(password.getError()));

        // The mismatch is reported on the first password field, not on the repeat field.
        fill(register, "longenough", "secret9", "secret8");
        assertEquals(register.getString(R.string.user_password_dismatch), String.valueOf(password.getError()));
        assertTrue(!register.isFinishing());
    }

    /** A QQ user has no account name; settings offers to bind one, which then logs in. */
    @Test
    public void bindingAnAccountFromSettingsGivesTheQqUserAName() throws Exception {
        // The user comes back inside msg as JSON; it counts as signed in once both the app and the
        // stored login hold it, as the login screen leaves things.
        String msg = post("/qqLogin", null, "{\"openId\":\"qq-bind\"}").get("msg").getAsString();
        UserLoginInfo me = new Gson().fromJson(msg, UserLoginInfo.class);
        HunterApplication app = (HunterApplication) RuntimeEnvironment.getApplication();
        app.setUserLoginInfo(me);
        UserInfoStore.saveLoginInfo(app, me, 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View accountRow = settings.findViewById(R.id.setting_set_account);
        // isShown and a positive height require the row to be laid out on screen, not only flagged
        // visible.
        assertTrue(accountRow.isShown() && accountRow.getHeight() > 0);
        accountRow.performClick();
        RegisterActivity bind = Robolectric.buildActivity(RegisterActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals(bind.getString(R.string.bound_title), ((TextView) bind.findViewById(R.id.titleTv)).getText().toString());

        fill(bind, "boundhunter", "secret7", "secret7");
        waitFor(bind::isFinishing);

        assertEquals(bind.getString(R.string.bound_sucess), ShadowToast.getTextOfLatestToast());
        // The app's held user takes the new name without a new login.
        assertEquals("boundhunter", app.getUserLoginInfo().userName);
        String body = "{\"userName\":\"boundhunter\",\"passWord\":\"" + CacheKeyUtils.md5(CacheKeyUtils.md5("secret7")) + "\"}";
        // Logging in with the new name returns the QQ user's id, so the name was bound to that
        // account rather than creating a new one.
        assertEquals(me.userId, new Gson().fromJson(post("/login", null, body).get("msg").getAsString(), UserLoginInfo.class).userId);
    }
}
