/*
 * Drives the password-reset screen through its form against the test server. Each case fills the
 * account, the new password and its repeat, taps submit, then checks the toast, the field error
 * and whether the screen finishes. The success case proves the change by logging in with the new
 * password's hash. The verify-code messages are checked by calling the screen's error handler
 * directly with the server's codes.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.CacheKeyUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Nothing in the app opens this screen; it is opened here directly. */
public class ResetPasswordActivityTest extends AppTestCase {

    /**
     * Builds a fresh, fully set-up screen on each call, so no field text carries over between
     * cases, and taps submit before returning so callers only check the outcome.
     */
    private static ResetPasswordActivity submit(String account, String password, String again) {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        ((TextView) reset.findViewById(R.id.user_account_edit_text)).setText(account);
        ((EditText) reset.findViewById(R.id.user_password_edit_text)).setText(password);
        ((EditText) reset.findViewById(R.id.reconfirm_password_edit_text)).setText(again);
        reset.findViewById(R.id.register_text_view).performClick();
        return reset;
    }

    @Test
    public void resettingSetsTheNewPasswordOnTheServer() throws Exception {
        // The stored password is the MD5 of the MD5 of the plain text, the same form the login
        // body below sends.
        server.addUser("forgetful", CacheKeyUtils.md5(CacheKeyUtils.md5("old1234")));

        ResetPasswordActivity reset = submit("forgetful", "new1234", "new1234");
        // The reset request completes later than the click, and finishing the screen is the
        // success signal waited on.
        waitFor(reset::isFinishing);

        assertEquals(reset.getString(R.string.reset_success), ShadowToast.getTextOfLatestToast());
        String body = "{\"userName\":\"forgetful\",\"passWord\":\"" + CacheKeyUtils.md5(CacheKeyUtils.md5("new1234")) + "\"}";
        // A login answering code 0 with the new password's hash shows the server stored the
        // change.
        assertEquals(0, post("/login", null, body).get("code").getAsInt());
    }

    @Test
    public void aMismatchedRepeatStopsTheForm() {
        ResetPasswordActivity reset = submit("forgetful", "new1234", "new4321");
        // The mismatch is checked right after the click with no waiting, and it is reported on the
        // first password field, not on the repeat field.
        assertEquals(reset.getString(R.string.user_password_dismatch),
                String.valueOf(((TextView) reset.findViewById(R.id.user_password_edit_text)).getError()));
        assertFalse(reset.isFinishing());
    }

    @Test
    public void anUnknownAccountShowsTheResetFailure() {
        ResetPasswordActivity reset = submit("nobody99", "new1234", "new1234");
        // The server knows no such account; waiting for any toast is enough, since the reset
        // failure is the only one expected.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(reset.getString(R.string.response_error_reset_password_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
    }

    /** The server's verify-code answers (41003 wrong, 41004 expired) have their own messages. */
    @Test
    public void verifyCodeErrorsHaveTheirOwnMessages() {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // Calling the handler directly needs no server state, and each call replaces the latest
        // toast, so each assertion sees only its own message.
        reset.onResetPasswordError(41003);
        assertEquals(reset.getString(R.string.response_error_verification_code_error), ShadowToast.getTextOfLatestToast());
        reset.onResetPasswordError(41004);
        assertEquals(reset.getString(R.string.response_error_verification_code_expired), ShadowToast.getTextOfLatestToast());
    }
}
