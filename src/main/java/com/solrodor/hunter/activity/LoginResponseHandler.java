package com.solrodor.hunter.activity;

import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.widget.LoadingDialog;

/**
 * QQ login result (/qqLogin). A success goes on through onLoginSuccess with the QQ open id.
 */
class LoginResponseHandler implements RequestCallback<UserLoginInfo> {

	final LoginActivity activity;
	private final LoadingDialog progressDialog;
	private final String openId;
	private final String accessToken;

	LoginResponseHandler (LoginActivity activity, LoadingDialog progressDialog, String openId, String accessToken) {
		super();
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.openId = openId;
		this.accessToken = accessToken;
	}

	@Override
	public void onSuccess(UserLoginInfo loginInfo) {
		progressDialog.dismiss();
		activity.onLoginSuccess(loginInfo, openId, accessToken, 1, 1);
	}

	@Override
	public void onFailure(String msg) {
		progressDialog.dismiss();
		activity.showShortToast(msg);
	}

}
