/*
 * Click listener whose onClick does nothing; attaching it still makes a view clickable, so taps
 * are consumed.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

	EmptyClickListener() {
		
	}
	
	@Override
	public void onClick(View v) {
		// no action
	}
}
