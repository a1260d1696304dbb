/*
 * Starts picking an image from the gallery for CabinetActivity, passing 1 to ImagePicker, and then
 * closes the photo source dialog.
 */
package com.solrodor.hunter.activity;

import android.view.View;

import com.solrodor.hunter.common.utils.ImagePicker;

/**
 * 选择图片监听器。
 */
class PickImageClickListener implements View.OnClickListener {

	final CabinetActivity activity;

	/**
	 * 构造函数。
	 */
	PickImageClickListener(CabinetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ImagePicker.pickFromGallery(activity, 1);
		activity.photoSourceDialog.dismiss();
	}

}
