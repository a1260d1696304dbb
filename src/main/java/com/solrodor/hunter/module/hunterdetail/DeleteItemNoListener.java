/*
 * Negative-button handler for the item delete dialog; it only dismisses the MessageDialog it was
 * given.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.content.DialogInterface;

import com.solrodor.hunter.widget.MessageDialog;

class DeleteItemNoListener implements DialogInterface.OnClickListener {

	private final MessageDialog dialog;
	final DeleteItemClickListener owner;

	DeleteItemNoListener(DeleteItemClickListener owner, MessageDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface di, int which) {
		dialog.dismiss();
	}
}
