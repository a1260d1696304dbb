/*
 * Dialog button listener that dismisses the given confirmation dialog and does nothing else, so
 * pressing it leaves the order and the screen unchanged.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

import com.solrodor.hunter.widget.MessageDialog;

class CancelDialogClickListener implements DialogInterface.OnClickListener {

	final OrderDetailActivity activity;
	private final MessageDialog confirmDialog;
	
	CancelDialogClickListener (OrderDetailActivity activity, MessageDialog confirmDialog) {
		super();
		this.activity = activity;
		this.confirmDialog = confirmDialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		confirmDialog.dismiss();
	}

}
