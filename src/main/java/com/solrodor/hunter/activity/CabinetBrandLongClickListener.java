/*
 * On a long press in CabinetActivity's brand grid, records the pressed brand and opens the options
 * dialog for it.
 */
package com.solrodor.hunter.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.entity.vo.BrandBean;

/**
 * 品牌长按监听器。
 */
class CabinetBrandLongClickListener implements AdapterView.OnItemLongClickListener {

	final CabinetActivity activity;

	/**
	 * 构造函数。
	 */
	CabinetBrandLongClickListener(CabinetActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Stored on the activity so that later steps, such as PictureUploadCallback, act on this
		// same brand.
		activity.selectedBrand = (BrandBean) activity.brandAdapter
				.getItem(position);
		activity.showBrandOptions(activity.selectedBrand);
		// Consumes the press so no item click follows.
		return true;
	}

}
