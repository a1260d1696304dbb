package com.solrodor.hunter.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.solrodor.hunter.widget.MessageDialog;

/**
 * Positive button of the cancel dialog. It closes the dialog and asks to cancel with the typed reason;
 * the return dialog's button asks to return in the same way.
 */
class CancelConfirmListener implements DialogInterface.OnClickListener {

	final OrderDetailActivity activity;
	private final MessageDialog confirmDialog;
	private final EditText reasonText;
	
	CancelConfirmListener (OrderDetailActivity activity, MessageDialog confirmDialog, EditText reasonText) {
		super();
		this.activity = activity;
		this.confirmDialog = confirmDialog;
		this.reasonText = reasonText;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		confirmDialog.dismiss();
		send(reasonText.getText().toString());
	}

	void send(String reason) {
		activity.cancelOrder(reason);
	}

}
