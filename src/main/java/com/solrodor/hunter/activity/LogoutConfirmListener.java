/*
 * Confirms logout by creating a UserLogoutRequest with an empty parameter map and a
 * LogoutCallback. It then dismisses the dialog, clears session data and goes to login without
 * waiting for the request.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

import com.solrodor.hunter.request.UserLogoutRequest;

import java.util.HashMap;

/**
 * 登出确认监听器。
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	/**
	 * 构造函数。
	 */
	LogoutConfirmListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		new UserLogoutRequest(activity.activity, params).setCallback(new LogoutCallback(this));
		activity.dialog.dismiss();
		activity.dialog = null;

		// Local cleanup does not depend on the request's outcome; LogoutCallback clears the
		// session again on either result.
		activity.clearSessionData();
		activity.gotoLogin();
	}
}
