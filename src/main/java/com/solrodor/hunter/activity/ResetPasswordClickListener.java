/*
 * Click handler for ResetPasswordActivity. The leftIv view closes the screen, and
 * register_text_view validates the account and new password before calling requestResetPassword.
 */
package com.solrodor.hunter.activity;

import android.text.TextUtils;
import android.view.View;

import com.solrodor.hunter.R;

class ResetPasswordClickListener implements View.OnClickListener {
	
	final ResetPasswordActivity activity;
	
	ResetPasswordClickListener (ResetPasswordActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftIv:
			activity.finishWithAnimation();
			break;

		case R.id.register_text_view:
			String account = activity.accountEditText.getText().toString().trim();
            String password = activity.passwordTextView.getText().toString().trim();
            
            // The first failing check sets an error on its field and stops there: empty account,
            // empty password, then mismatch with the confirmation. Unlike registration, focus is
            // not moved.
            if (TextUtils.isEmpty(account)) {
                activity.accountEditText.setError(activity.getString(R.string.mobile_hint));
            } else if (TextUtils.isEmpty(password)) {
                activity.passwordTextView.setError(activity.getString(R.string.password_hint));
            } else if (!password.equals(activity.reconfirmTextView.getText().toString())) {
                activity.passwordTextView.setError(activity.getString(R.string.user_password_dismatch));
            } else {
                activity.requestResetPassword();
            }

			break;
		}
	}

}
