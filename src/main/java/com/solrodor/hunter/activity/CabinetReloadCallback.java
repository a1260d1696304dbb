/*
 * Closes CabinetActivity's loading dialog whichever way the request ends. Only on success does it
 * reload the brands, and the string result itself is not read.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.request.RequestCallback;

/**
 * 橱窗重新加载回调。
 */
class CabinetReloadCallback implements RequestCallback<String> {

	final CabinetActivity activity;

	/**
	 * 构造函数。
	 */
	CabinetReloadCallback(CabinetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		activity.loadingDialog.dismiss();
		activity.loadBrands();
	}

	@Override
	public void onFailure(String msg) {
		activity.loadingDialog.dismiss();
	}

}
