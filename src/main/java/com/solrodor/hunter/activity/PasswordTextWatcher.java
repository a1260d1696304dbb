/*
 * Checks the password length on RegisterActivity as the user types.
 */
package com.solrodor.hunter.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.solrodor.hunter.R;

class PasswordTextWatcher implements TextWatcher {

	final RegisterActivity activity;
	
	PasswordTextWatcher (RegisterActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Text longer than 16 characters moves focus to the password field and shows the
		// invalid-password error. Shorter text passes here; the full checks run again when the
		// user submits.
		if (s != null && s.length() > 16) {
            activity.passwordEditText.requestFocus();
            activity.passwordEditText.setError(activity.getString(R.string.user_password_unvalid));
        }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
