/*
 * Opens BrandInfoEditActivity for the tapped brand in CabinetActivity's grid. It passes the brand
 * together with the cabinet's user info, type, more flag and title name.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * 品牌点击监听器。
 */
class BrandItemClickListener implements AdapterView.OnItemClickListener {

	final CabinetActivity activity;

	/**
	 * 构造函数。
	 */
	BrandItemClickListener(CabinetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, BrandInfoEditActivity.class);
		// The adapter item is cast to Serializable, so each item the brand adapter returns must
		// implement it, or this throws ClassCastException.
		intent.putExtra("data", (Serializable) activity.brandAdapter
				.getItem(position));
		intent.putExtra("user_info", activity.userInfo);
		intent.putExtra("brand_type", activity.cabinetType);
		intent.putExtra("brand_more", activity.cabinetMore);
		intent.putExtra("cabinet_name", activity.cabinetTitleName);
		intent.putExtra("show_right_type", 1);
		activity.startActivity(intent);
	}

}
