/*
 * Click handler that does nothing. A view given this listener becomes clickable, so taps on it are
 * taken and have no effect.
 */
package com.solrodor.hunter.activity;

import android.view.View;
import android.view.View.OnClickListener;

class PlaceholderClickListener implements OnClickListener {
	
	final CreateCabinetActivity activity;
	
	PlaceholderClickListener(CreateCabinetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 这里不做任何事情
	}

}
