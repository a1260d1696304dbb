/*
 * Dialog button handler that dismisses BaseActivity's current dialog, sets that field to null, and
 * then sends the user to the login screen.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

/**
 * 消息对话框关闭并跳转登录监听器。
 */
class DismissDialogAndRefreshListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	/**
	 * 构造函数。
	 */
	DismissDialogAndRefreshListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dialog.dismiss();
		activity.dialog = null;
		activity.gotoLogin();
	}
}
