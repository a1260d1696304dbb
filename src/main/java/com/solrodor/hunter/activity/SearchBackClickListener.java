/*
 * Click handler that closes SearchActivity with its finishing animation, whichever view it is
 * attached to.
 */
package com.solrodor.hunter.activity;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {

	final SearchActivity activity;
	
	SearchBackClickListener (SearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithAnimation();
	}

}
