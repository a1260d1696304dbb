/*
 * Completes the revoke-cancel request started by CancelOrderClickListener and reaches the order
 * detail screen through that listener's activity field.
 */
package com.solrodor.hunter.activity;

import android.widget.Toast;

import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.widget.LoadingDialog;

class CancelOrderCallback implements RequestCallback {

	final CancelOrderClickListener parent;
	private final LoadingDialog progressDialog;
	
	CancelOrderCallback (CancelOrderClickListener parent, LoadingDialog progressDialog) {
		super();
		this.parent = parent;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onSuccess(Object data) {
		handleSuccess((String) data);
	}
	
	public void handleSuccess (String tranId) {
        progressDialog.dismiss();
		// Both outcomes dismiss the loading dialog and restart the list refresh, so the order
		// state is reloaded.
		parent.activity.listView.startRefresh();
	}

	@Override
	public void onFailure(String msg) {
		// On failure the message is shown first in a short toast (0 is Toast.LENGTH_SHORT).
		Toast.makeText(parent.activity.context, msg, 0).show();
        progressDialog.dismiss();
		parent.activity.listView.startRefresh();
	}
}
