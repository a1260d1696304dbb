/*
 * Dialog button listener that closes the confirmation dialog supplied at construction, whichever
 * button was pressed, and takes no other action.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

import com.solrodor.hunter.widget.MessageDialog;

class DismissDialogListener2 implements android.content.DialogInterface.OnClickListener {

	final OrderDetailActivity activity;
	private final MessageDialog confirmDialog;
	
	DismissDialogListener2 (OrderDetailActivity activity, MessageDialog confirmDialog) {
		super();
		this.activity = activity;
		this.confirmDialog = confirmDialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		confirmDialog.dismiss();
	}

}
