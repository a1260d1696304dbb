/*
 * A long press on a cabinet image opens the delete menu for that image path. It returns true, so
 * no normal click follows.
 */
package com.solrodor.hunter.activity;

import android.view.View;
import android.view.View.OnLongClickListener;

class ImageLongClickListener implements OnLongClickListener {
	
	final CreateCabinetActivity activity;
	
	private final String imagePath;

	ImageLongClickListener(CreateCabinetActivity activity, String imagePath) {
		this.activity = activity;
		this.imagePath = imagePath;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.showDeleteMenu(imagePath);
		return true;
	}

}
