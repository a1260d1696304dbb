/*
 * Dismisses CabinetActivity's loading dialog when a string-result request ends. Success also
 * reloads the brand list so the grid shows the change, and the returned string is ignored.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.request.RequestCallback;

/**
 * 刷新品牌回调。
 */
class CabinetRefreshCallback implements RequestCallback<String> {

	final CabinetActivity activity;

	/**
	 * 构造函数。
	 */
	CabinetRefreshCallback(CabinetActivity activity) {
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
