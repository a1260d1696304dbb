/*
 * Exercises the settings screen for a signed-in user: the screen and extras each row starts, the
 * update check with no newer release, logout, and rows tapped after the session has ended. After
 * each click the next started intent is read from the Robolectric shadow, which also takes it off
 * the queue, so several clicks in one test are read one by one in order. Effects that arrive after
 * the click, such as the server dropping the token, are polled for with waitFor.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.login.UserInfoStore;
import com.solrodor.hunter.widget.MessageDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingActivityTest extends AppTestCase {

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Returns null when the row started nothing, so callers that read its component fail on a row
     * that does not navigate.
     */
    private static Intent click(SettingActivity settings, int row) {
        settings.findViewById(row).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        UserLoginInfo me = signIn("setter01", "secret1");
        SettingActivity settings = open();
        // The account row is hidden for this signed-in user.
        assertEquals(View.GONE, settings.findViewById(R.id.setting_set_account).getVisibility());

        assertEquals(AboutActivity.class.getName(), click(settings, R.id.about_hunter_lay_out).getComponent().getClassName());
        Intent chat = click(settings, R.id.feed_back_lay_out);
        assertEquals(IMChatActivity.class.getName(), chat.getComponent().getClassName());
        // The feedback chat's contact id depends on the user's sex field: one id when it is 1, the
        // other for any other value.
        assertEquals(me.sex == 1 ? "10000" : "10001", chat.getStringExtra("contact_id"));
        Intent verify = click(settings, R.id.setting_i_auth_layout);
        assertEquals(WebViewActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(settings.getString(R.string.setting_i_auth), verify.getStringExtra("title"));
        Intent password = click(settings, R.id.edit_password_lay_out);
        assertEquals(CommitActivity.class.getName(), password.getComponent().getClassName());
        // The password row reuses the commit screen with mode 4; the default 0 makes a missing
        // extra fail the check.
        assertEquals(4, password.getIntExtra("type", 0));
        Intent profile = click(settings, R.id.edit_profile_lay_out);
        assertEquals(HunterUpdateInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(2, profile.getIntExtra("type", 0));
        // The switch row must have been laid out with a height before its click is tested.
        assertTrue(settings.findViewById(R.id.setting_switch_status).getHeight() > 0);
        Intent identity = click(settings, R.id.setting_switch_status);
        assertEquals(IdentityChooserActivity.class.getName(), identity.getComponent().getClassName());
        assertTrue(identity.getBooleanExtra("flag", false));
    }

    @Test
    public void checkingForUpdatesWithTheLatestVersionSaysSo() throws Exception {
        signIn("setter02", "secret1");
        SettingActivity settings = open();

        settings.findViewById(R.id.update_version_lay_out).performClick();
        // The version check answers after the click, so the test waits for the message dialog to
        // appear.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);

        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.no_need_update_txt),
                ((android.widget.TextView) dialog.findViewById(R.id.lb_dlg_message)).getText().toString());
        // With no newer release published, no update screen is started.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndOpensLogin() throws Exception {
        UserLoginInfo me = signIn("setter03", "secret1");
        SettingActivity settings = open();

        settings.findViewById(R.id.logout_lay_out).performClick();
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        // The dialog's first button confirms the logout.
        dialog.findViewById(R.id.lb_dlg_btn_fst).performClick();

        // Login opens at once, while the server and local session clearing are polled for below.
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Both the server's token for this user and the locally stored current user must be gone.
        waitFor(() -> server.tokenOf(me.userId) == null && UserInfoStore.getCurrentUser(settings) == null);
    }

    /** The rows check the login when tapped: once the session has ended they send the user to login. */
    @Test
    public void aSignedOutUserIsSentToLoginFromRowsThatNeedALogin() throws Exception {
        signIn("setter04", "secret1");
        SettingActivity settings = open();
        // The session ends after the screen is open, so the rows must check the login when tapped,
        // not when the screen was created.
        settings.clearUserSession();

        Intent next = click(settings, R.id.edit_password_lay_out);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // About needs no login and still opens normally.
        assertEquals(AboutActivity.class.getName(), click(settings, R.id.about_hunter_lay_out).getComponent().getClassName());
    }
}
