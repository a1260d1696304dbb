package com.solrodor.hunter.activity;

import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.widget.LoadingDialog;

/**
 * Sina Weibo login result (/weiboLogin). A success goes on through onLoginSuccess with the Weibo
 * id and its access token.
 */
class ThirdPartyLoginResponseHandler implements RequestCallback<UserLoginInfo> {

	final LoginActivity activity;
	private final LoadingDialog progressDialog;
	private final String weiboId;
	private final String accessToken;

	ThirdPartyLoginResponseHandler (LoginActivity activity, LoadingDialog progressDialog, String weiboId, String accessToken) {
		super();
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.weiboId = weiboId;
		this.accessToken = accessToken;
	}

	@Override
	public void onSuccess(UserLoginInfo loginInfo) {
		progressDialog.dismiss();
		activity.onLoginSuccess(loginInfo, weiboId, accessToken, 1, 2);
	}

	@Override
	public void onFailure(String msg) {
		progressDialog.dismiss();
		activity.showShortToast(msg);
	}

}
