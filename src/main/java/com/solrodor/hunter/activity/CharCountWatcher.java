/*
 * Keeps the cabinet screen's character counter in step with its text field, and writes the current
 * length over 200 after each change.
 */
package com.solrodor.hunter.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CharCountWatcher implements TextWatcher {
	
	final CreateCabinetActivity activity;

	CharCountWatcher(CreateCabinetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int length = 0;
		// A null sequence counts as 0, which shows 0/200. Fifteen characters show 15/200.
		if (s != null) {
			length = s.length();
		}
		activity.countTextView.setText(String
				.format("%d/200", length));
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

}
