package com.solrodor.hunter.activity;

import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.widget.LoadingDialog;

/**
 * Account login result. A success goes on through onLoginSuccess as an account login; a failure
 * keeps the screen open and shows the server message.
 */
class GuestLoginResponseHandler implements RequestCallback<UserLoginInfo> {

	final LoginActivity activity;
	private final LoadingDialog progressDialog;

	GuestLoginResponseHandler (LoginActivity activity, LoadingDialog progressDialog) {
		super();
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onSuccess(UserLoginInfo loginInfo) {
		progressDialog.dismiss();
		activity.onLoginSuccess(loginInfo, null, null, 0, 0);
	}

	@Override
	public void onFailure(String msg) {
		progressDialog.dismiss();
		activity.showShortToast(msg);
	}

}
