/*
 * Click handler for RegisterActivity's back and register views. A register click trims the three
 * fields, validates them and, only if every check passes, calls bindAccount or register depending
 * on the activity's isBound flag.
 */
package com.solrodor.hunter.activity;

import android.text.TextUtils;
import android.view.View;

import com.solrodor.hunter.R;

class RegisterClickListener implements View.OnClickListener {

	final RegisterActivity activity;
	
	RegisterClickListener (RegisterActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.leftIv:
			activity.finishWithAnimation();
			break;
		case R.id.register_text_view:
			String userName = activity.userNameEditText.getText().toString().trim();
            // Trimming drops leading and trailing spaces before any check, so "abc " and "abc"
            // count as equal passwords.
            String password = activity.passwordEditText.getText().toString().trim();
            String reNewPassword = activity.reconfirmEditText.getText().toString().trim();

            // Checks run in a fixed order and only the first failure is reported: empty name,
            // invalid name, empty password, invalid password, empty confirmation, then mismatch.
            if (TextUtils.isEmpty(userName)) {
                activity.userNameEditText.requestFocus();
                activity.userNameEditText.setError(activity.getString(R.string.user_account_empty));
            } else if (activity.isInvalidUserName(userName)) {
                activity.userNameEditText.requestFocus();
                activity.userNameEditText.setError(activity.getString(R.string.user_account_unvalid));
            } else if (TextUtils.isEmpty(password)) {
                activity.passwordEditText.requestFocus();
                activity.passwordEditText.setError(activity.getString(R.string.user_password_empty));
            } else if (activity.isInvalidPassword(password)) {
                activity.passwordEditText.requestFocus();
                activity.passwordEditText.setError(activity.getString(R.string.user_password_unvalid));
            } else if (TextUtils.isEmpty(reNewPassword)) {
                activity.passwordEditText.requestFocus();
                activity.passwordEditText.setError(activity.getString(R.string.user_repassword_empty));
            } else if (!password.equals(reNewPassword)) {
                activity.passwordEditText.requestFocus();
                activity.passwordEditText.setError(activity.getString(R.string.user_password_dismatch));
            } else {
                if (activity.isBound) {
                    activity.bindAccount();
                } else {
                    activity.register();
                }
            }
			break;
		}
	}

}
