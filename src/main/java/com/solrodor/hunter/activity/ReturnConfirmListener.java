package com.solrodor.hunter.activity;

import android.widget.EditText;

import com.solrodor.hunter.widget.MessageDialog;

/**
 * Positive button of the return dialog. It closes the dialog and asks to return with the typed reason.
 */
class ReturnConfirmListener extends CancelConfirmListener {

	ReturnConfirmListener (OrderDetailActivity activity, MessageDialog confirmDialog, EditText reasonText) {
		super(activity, confirmDialog, reasonText);
	}

	@Override
	void send(String reason) {
		activity.returnOrder(reason);
	}

}
