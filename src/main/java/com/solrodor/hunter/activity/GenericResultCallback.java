/*
 * Request callback for OrderDetailActivity that treats success and failure alike. It dismisses the
 * loading dialog and restarts the list refresh, so the screen reloads the order's current state.
 * The failure message is not shown, and the success payload is only cast to String.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.widget.LoadingDialog;

class GenericResultCallback implements RequestCallback {

	final OrderDetailActivity activity;
	private final LoadingDialog progressDialog;
	
	GenericResultCallback (OrderDetailActivity activity, LoadingDialog progressDialog) {
		super();
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onSuccess(Object data) {
		handleSuccess((String) data);
	}
	
	public void handleSuccess (String tranId) {
        progressDialog.dismiss();
		activity.listView.startRefresh();
	}

	@Override
	public void onFailure(String msg) {
        progressDialog.dismiss();
		activity.listView.startRefresh();
	}

}
