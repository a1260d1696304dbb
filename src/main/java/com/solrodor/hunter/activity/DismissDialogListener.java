/*
 * Dismisses BaseActivity's shared dialog and clears the field. That field must be non-null when
 * the button is pressed, since it is used without a check.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

/**
 * 关闭对话框监听器。
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	/**
	 * 构造函数。
	 */
	DismissDialogListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dialog.dismiss();
		activity.dialog = null;
	}
}
