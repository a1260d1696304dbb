/*
 * Handles a tap in the brand options dialog: it closes and clears that dialog, then asks
 * CabinetActivity to confirm deleting the brand captured at construction.
 */
package com.solrodor.hunter.activity;

import android.view.View;

import com.solrodor.hunter.entity.vo.BrandBean;

/**
 * 品牌点击选择监听器。
 */
class BrandSelectClickListener implements View.OnClickListener {

	final CabinetActivity activity;

	private final BrandBean brand;

	/**
	 * 构造函数。
	 */
	BrandSelectClickListener(CabinetActivity activity, BrandBean brand) {
		this.activity = activity;
		this.brand = brand;
	}

	@Override
	public void onClick(View view) {
		activity.brandOptionsDialog.dismiss();
		activity.brandOptionsDialog = null;
		activity.confirmDeleteBrand(brand);
	}

}
