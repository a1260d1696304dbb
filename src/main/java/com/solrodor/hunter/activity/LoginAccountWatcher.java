/*
 * Clears the activity's loginInProgress flag once the account field holds text. LoginClickListener
 * sets that flag on an empty-account login attempt, and LoginHandler reads it.
 */
package com.solrodor.hunter.activity;

import android.text.Editable;
import android.text.TextWatcher;

class LoginAccountWatcher implements TextWatcher {

    final LoginActivity activity;

    LoginAccountWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && s.length() > 0) {
            activity.loginInProgress = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
