/*
 * Receives the logout request result and, whether it succeeds or fails, logs the outcome and
 * clears the user session through the listener's activity.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.request.RequestCallback;

/**
 * 登出回调。
 */
class LogoutCallback implements RequestCallback<String> {

	/**
	 * Holds the LogoutConfirmListener, not an activity; activity.activity reaches its
	 * BaseActivity.
	 */
	final LogoutConfirmListener activity;

	/**
	 * 构造函数。
	 */
	LogoutCallback(LogoutConfirmListener activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		Logger.info("Hunter", "SettingFragment->UserLogoutConn, success.");
		activity.activity.clearUserSession();
	}

	@Override
	public void onFailure(String msg) {
		Logger.info("Hunter", "SettingFragment->UserLogoutConn, fail.");
		activity.activity.clearUserSession();
	}
}
