/*
 * Closes CabinetActivity's photo source dialog, then starts taking a photo through the activity's
 * takePhoto.
 */
package com.solrodor.hunter.activity;

import android.view.View;

/**
 * 关闭窗口并拍照监听器。
 */
class DismissAndReloadListener implements View.OnClickListener {

	final CabinetActivity activity;

	/**
	 * 构造函数。
	 */
	DismissAndReloadListener(CabinetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.photoSourceDialog.dismiss();
		activity.takePhoto();
	}

}
