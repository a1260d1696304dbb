/*
 * Confirm-button handler that closes the confirmation dialog. It then passes the loading dialog
 * and the prepared parameters to OrderDetailActivity.sendBuyerRequest, which performs the actual
 * submission.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

import com.solrodor.hunter.widget.LoadingDialog;
import com.solrodor.hunter.widget.MessageDialog;

import java.util.HashMap;

class ConfirmSubmitClickListener implements DialogInterface.OnClickListener {

	final OrderDetailActivity activity;
	private final MessageDialog confirmDialog;
	private final LoadingDialog progressDialog;
	private final HashMap params;
	
	ConfirmSubmitClickListener (OrderDetailActivity activity,
			MessageDialog confirmDialog, LoadingDialog progressDialog,
			HashMap params) {
		super();
		this.activity = activity;
		this.confirmDialog = confirmDialog;
		this.progressDialog = progressDialog;
		this.params = params;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        // The confirmation dialog is dismissed before the request step starts, so the two dialogs
        // are not shown together.
        confirmDialog.dismiss();
        activity.sendBuyerRequest(progressDialog, params);
	}

}
