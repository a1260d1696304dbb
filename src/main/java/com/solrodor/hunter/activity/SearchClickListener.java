/*
 * Starts a search on SearchActivity. It hides the keyboard, then shows the result fragment for the
 * current user's id and the keyword exactly as typed, without trimming.
 */
package com.solrodor.hunter.activity;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

	final SearchActivity activity;
	
	SearchClickListener (SearchActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        activity.hideKeyboard();
        activity.showResultFragment(activity.userInfo.userId, activity.keywordEditText.getText().toString());
	}

}
