package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.CacheKeyUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterActivityTest extends AppTestCase {

    /** Opens registration from the login screen's register link, as the user does. */
    private static RegisterActivity openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", 0)).setup().get();
        login.findViewById(R.id.register_text_view).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private static void fill(RegisterActivity register, String name, String password, String again) {
        ((EditText) register.findViewById(R.id.user_name_edit_text)).setText(name);
        ((EditText) register.findViewById(R.id.password_edit_text)).setText(password);
        ((EditText) register.findViewById(R.id.reconfirm_edit_text)).setText(again);
        register.findViewById(R.id.register_text_view).performClick();
    }

    @Test
    public void registeringCreatesTheUserAndHandsTheFieldsBackToLogin() throws Exception {
        RegisterActivity register = openFromLogin();

        fill(register, "newhunter", "secret9", "secret9");
        waitFor(register::isFinishing);

        assertEquals(100, shadowOf(register).getResultCode());
        assertEquals("newhunter", shadowOf(register).getResultIntent().getStringExtra("userName"));
        String body = "{\"userName\":\"newhunter\",\"passWord\":\"" + CacheKeyUtils.md5(CacheKeyUtils.md5("secret9")) + "\"}";
        assertEquals(0, post("/login", null, body).get("code").getAsInt());
    }

    @Test
    public void theFormChecksNameLengthAndTheRepeatedPassword() {
        RegisterActivity register = openFromLogin();
        EditText name = (EditText) register.findViewById(R.id.user_name_edit_text);
        EditText password = (EditText) register.findViewById(R.id.password_edit_text);

        fill(register, "abc", "secret9", "secret9");
        assertEquals(register.getString(R.string.user_account_unvalid), String.valueOf(name.getError()));

        fill(register, "longenough", "12345", "12345");
        assertEquals(register.getString(R.string.user_password_unvalid), String.valueOf(password.getError()));

        fill(register, "longenough", "secret9", "secret8");
        assertEquals(register.getString(R.string.user_password_dismatch), String.valueOf(password.getError()));
        assertTrue(!register.isFinishing());
    }
}
