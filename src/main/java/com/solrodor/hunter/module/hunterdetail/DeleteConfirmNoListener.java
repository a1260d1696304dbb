/*
 * Negative-button handler for the saved-case delete dialog; it only dismisses the MessageDialog it
 * was given.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.content.DialogInterface;

import com.solrodor.hunter.widget.MessageDialog;

class DeleteConfirmNoListener implements DialogInterface.OnClickListener {

	private final MessageDialog dialog;
	final DeleteConfirmClickListener owner;

	DeleteConfirmNoListener(DeleteConfirmClickListener owner, MessageDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface di, int which) {
		dialog.dismiss();
	}
}
