/*
 * Validates the registration account field as the user types. Each text change is checked with
 * StringUtil.isAlphanumericSequence, and a failing value moves focus to the activity's user name
 * field and shows an error there.
 */
package com.solrodor.hunter.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.StringUtil;

class AccountTextWatcher implements TextWatcher {

	final RegisterActivity activity;
	
	AccountTextWatcher (RegisterActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The check runs on every change, so the error is set again each time until the text
		// passes.
		if (!StringUtil.isAlphanumericSequence(s)){
            activity.userNameEditText.requestFocus();
            activity.userNameEditText.setError(activity.getString(R.string.user_account_type_unvalid));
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
