/*
 * Handles the reply to a bind-account request from RegisterActivity, dismissing the loading dialog
 * in both outcomes.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.R;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.widget.LoadingDialog;

class BindAccountCallback implements RequestCallback {

	final RegisterActivity activity;
	private final LoadingDialog progressDialog;
	private final String userName;
	
	BindAccountCallback (RegisterActivity activity, LoadingDialog progressDialog, String userName) {
		super();
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.userName = userName;
	}
	
	@Override
	public void onSuccess(Object result) {
		handleSuccess((String) result);
	}

	public void handleSuccess (String result) {
        progressDialog.dismiss();
        // The user name captured at construction, not the server result, is written into the app's
        // login info before the activity finishes.
        activity.app.getUserLoginInfo().userName = userName;
        activity.showShortToast(activity.getString(R.string.bound_sucess));
        activity.finishWithAnimation();
	}
	
	@Override
	public void onFailure(String message) {
        progressDialog.dismiss();
        // The server message is shown as-is, and the activity stays open for another attempt.
        activity.showShortToast(message);
	}

}
