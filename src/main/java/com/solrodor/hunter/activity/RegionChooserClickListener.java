/*
 * Click handler for RegionChooserActivity. Only the leftIv view is handled, closing the activity
 * with its animation; clicks on any other view id are ignored.
 */
package com.solrodor.hunter.activity;

import android.view.View;

import com.solrodor.hunter.R;

class RegionChooserClickListener implements View.OnClickListener {

	final RegionChooserActivity activity;
	
	RegionChooserClickListener (RegionChooserActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.leftIv:
			activity.finishWithAnimation();
			break;
		}
	}

}
