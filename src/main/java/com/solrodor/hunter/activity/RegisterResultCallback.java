/*
 * Handles the registration reply for RegisterActivity. Success passes the typed credentials on and
 * finishes the screen. Failure dismisses the dialog and toasts the message so the user can retry.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;

import com.solrodor.hunter.R;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.widget.LoadingDialog;

class RegisterResultCallback implements RequestCallback {

	final RegisterActivity activity;
	private final LoadingDialog progressDialog;
	private final String account;
	private final String password;
	
	RegisterResultCallback (RegisterActivity activity, LoadingDialog progressDialog, String account, String password) {
		super();
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.account = account;
		this.password = password;
	}

	@Override
	public void onSuccess(Object token) {
		handleSuccess((String) token);
	}
	
	/**
	 * The token payload is cast but not read; the account and password given at construction go
	 * into the intent as "userName" and "password" extras.
	 */
	public void handleSuccess (String token) {
        progressDialog.dismiss();
        activity.showShortToast(activity.getString(R.string.register_success));

        Intent intent = new Intent();
        intent.putExtra("userName", account);
        intent.putExtra("password", password);
        
        // When isStartLoginActivity is set, LoginActivity is opened with these extras. Otherwise
        // they are returned to the caller with result code 100. Either way the register screen
        // then finishes.
        if (activity.isStartLoginActivity) {
            intent.setClass(activity.context, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            activity.setResult(100, intent);
        }
        
        activity.finishWithAnimation();
	}

	@Override
	public void onFailure(String msg) {
        progressDialog.dismiss();
        activity.showShortToast(msg);
	}

}
