/*
 * Closes out an update request on OrderDetailActivity. Success and failure both dismiss the
 * loading dialog and trigger a list refresh, and failure also briefly toasts the message. A
 * non-String success payload throws ClassCastException at the cast.
 */
package com.solrodor.hunter.activity;

import android.widget.Toast;

import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.widget.LoadingDialog;

class OrderDetailUpdateCallback implements RequestCallback {

	final OrderDetailActivity activity;
	private final LoadingDialog progressDialog;
	
	OrderDetailUpdateCallback (OrderDetailActivity activity, LoadingDialog progressDialog) {
		super();
		this.activity = activity;
		this.progressDialog = progressDialog;
	}
	
	@Override
	public void onSuccess(Object data) {
		handleSuccess((String) data);
	}
	
	public void handleSuccess (String data) {
        progressDialog.dismiss();
		activity.listView.startRefresh();
	}

	@Override
	public void onFailure(String msg) {
		Toast.makeText(activity.context, msg, 0).show();
        progressDialog.dismiss();
		activity.listView.startRefresh();
	}

}
