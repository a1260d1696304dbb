/*
 * Finishes a comment request started by CommentSubmitListener. Whether the request succeeds or
 * fails, it dismisses the loading dialog and restarts the order list refresh through the
 * listener's activity. Unlike CancelOrderCallback, it shows no message on failure.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.widget.LoadingDialog;

class CommentResultCallback implements RequestCallback {

	final CommentSubmitListener parent;
	private final LoadingDialog progressDialog;
	
	CommentResultCallback (CommentSubmitListener parent, LoadingDialog progressDialog) {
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
		parent.activity.listView.startRefresh();
	}

	@Override
	public void onFailure(String msg) {
        progressDialog.dismiss();
		parent.activity.listView.startRefresh();
	}

}
