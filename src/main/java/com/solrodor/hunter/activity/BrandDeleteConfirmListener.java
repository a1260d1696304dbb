/*
 * Handles the confirm button of a brand-delete MessageDialog by closing that dialog and asking
 * CabinetActivity to delete the brand captured at construction.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

import com.solrodor.hunter.entity.vo.BrandBean;
import com.solrodor.hunter.widget.MessageDialog;

/**
 * 品牌删除确认监听器。
 */
class BrandDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {

	final CabinetActivity activity;

	private final MessageDialog dialog;
	private final BrandBean brand;

	/**
	 * 构造函数。
	 */
	BrandDeleteConfirmListener(CabinetActivity activity, MessageDialog dialog, BrandBean brand) {
		this.activity = activity;
		this.dialog = dialog;
		this.brand = brand;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismisses the captured MessageDialog field, which the dialog parameter shadows, not the
		// parameter itself.
		this.dialog.dismiss();
		activity.deleteBrand(brand.getId());
	}

}
