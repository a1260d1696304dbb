/*
 * Confirm-button handler that sends a revoke-cancel request for the order shown in
 * OrderDetailActivity. It closes the confirmation dialog, shows a loading dialog, builds the
 * request parameters and attaches a CancelOrderCallback, which later dismisses that dialog and
 * refreshes the list.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

import com.solrodor.hunter.R;
import com.solrodor.hunter.request.RevokeCancelRequest;
import com.solrodor.hunter.widget.LoadingDialog;
import com.solrodor.hunter.widget.MessageDialog;

import java.util.HashMap;

class CancelOrderClickListener implements DialogInterface.OnClickListener {

	final OrderDetailActivity activity;
	private final MessageDialog confirmDialog;
	
	CancelOrderClickListener (OrderDetailActivity activity, MessageDialog confirmDialog) {
		super();
		this.activity = activity;
		this.confirmDialog = confirmDialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        confirmDialog.dismiss();
        
        LoadingDialog progressDialog = new LoadingDialog(activity.context, "");
        // Touches outside the dialog do not close it, so it stays up until the callback dismisses
        // it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        progressDialog.setMessageResId(R.string.app_loading);
        
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("transactionID", activity.order.getTransaction_id());
        // The role is sent as BUYER when the activity reports a buyer, and as HUNTER in every
        // other case.
        requestParams.put("applicantRole", activity.isBuyer() ? "BUYER" : "HUNTER");
        RevokeCancelRequest cancelRevokeRequest = new RevokeCancelRequest(activity, requestParams);
        // The loading dialog is handed to the callback, which is responsible for dismissing it on
        // both success and failure.
        cancelRevokeRequest.setCallback(new CancelOrderCallback(this, progressDialog));
    }

}
