/*
 * Cancel handler for a CabinetActivity MessageDialog. It only dismisses the MessageDialog captured
 * at construction, which the dialog parameter shadows, and leaves the activity unchanged.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

import com.solrodor.hunter.widget.MessageDialog;

/**
 * 对话框取消按钮监听器。
 */
class DialogCancelListener implements android.content.DialogInterface.OnClickListener {

	final CabinetActivity activity;

	private final MessageDialog dialog;

	/**
	 * 构造函数。
	 */
	DialogCancelListener(CabinetActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}

}
