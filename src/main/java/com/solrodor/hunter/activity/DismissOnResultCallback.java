/*
 * Closes BalanceWithdrawActivity's loading dialog when a string-result request ends either way.
 * Success also logs the returned string at verbose level, where a null result prints as null.
 */
package com.solrodor.hunter.activity;

import android.util.Log;

import com.solrodor.hunter.request.RequestCallback;

/**
 * 取消显示回调。
 */
class DismissOnResultCallback implements RequestCallback<String> {

	final BalanceWithdrawActivity activity;

	/**
	 * 构造函数。
	 */
	DismissOnResultCallback(BalanceWithdrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		Log.v("JDK", "" + data);
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onFailure(String msg) {
		activity.loadingDialog.dismiss();
	}

}
