/*
 * Passes the dialog's cancel, such as a back-key press, on to the dialog's listener as onCancel.
 */
package com.solrodor.hunter.widget.auth;

import android.content.DialogInterface;

/**
 * 返回键取消授权
 */
class AuthCancelListener implements DialogInterface.OnCancelListener {
	final AuthDialog dialog;

	AuthCancelListener(AuthDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface d) {
		dialog.listener.onCancel();
	}
}
