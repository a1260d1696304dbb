/*
 * After a cabinet update request, the loading dialog is dismissed in both cases. A success
 * additionally calls loadBrands to refill the grid, and the returned string is unused.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.request.RequestCallback;

/**
 * 更新品牌橱窗回调。
 */
class CabinetSaveCallback implements RequestCallback<String> {

	final CabinetActivity activity;

	/**
	 * 构造函数。
	 */
	CabinetSaveCallback(CabinetActivity activity) {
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
