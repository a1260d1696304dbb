/*
 * Keeps SearchActivity's search button enabled only while the keyword field holds at least one
 * character, so an empty keyword can't be submitted from the button. Whitespace still counts as a
 * character.
 */
package com.solrodor.hunter.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

	final SearchActivity activity;
	
	SearchTextWatcher (SearchActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            activity.searchButton.setEnabled(true);
        } else {
            activity.searchButton.setEnabled(false);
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
