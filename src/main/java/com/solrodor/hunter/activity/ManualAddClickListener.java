/*
 * Closes and clears CabinetActivity's brand options dialog, then shows the dialog for choosing a
 * photo source.
 */
package com.solrodor.hunter.activity;

import android.view.View;

/**
 * 手动添加点击监听器。
 */
class ManualAddClickListener implements View.OnClickListener {

	final CabinetActivity activity;

	/**
	 * 构造函数。
	 */
	ManualAddClickListener(CabinetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.brandOptionsDialog.dismiss();
		activity.brandOptionsDialog = null;
		activity.showPhotoSourceDialog();
	}
}
