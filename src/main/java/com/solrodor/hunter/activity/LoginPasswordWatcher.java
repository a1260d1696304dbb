/*
 * Clears the activity's isBusy flag once the password field holds text. LoginClickListener sets it
 * on an empty-password login attempt, and LoginHandler uses it to set or clear the password error.
 */
package com.solrodor.hunter.activity;

import android.text.Editable;
import android.text.TextWatcher;

class LoginPasswordWatcher implements TextWatcher {

    final LoginActivity activity;

    LoginPasswordWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && s.length() > 0) {
            activity.isBusy = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
