/*
 * Routes clicks on the brand-edit screen's title bar. The left icon closes the screen with its
 * exit animation, and the right text opens CabinetActivity with the current cabinet's name, id,
 * user info and type.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.view.View;

import com.solrodor.hunter.R;

/**
 * 品牌编辑界面点击事件处理器。
 */
class BrandInfoEditClickListener implements View.OnClickListener {

	final BrandInfoEditActivity activity;

	/**
	 * 构造函数。
	 */
	BrandInfoEditClickListener(BrandInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.leftIv:
				activity.finishWithAnimation();
				break;
			case R.id.rightTv:
				Intent intent = new Intent();
				intent.putExtra("cabinet_title_name", activity.cabinetName);
				intent.putExtra("cabinet_id", activity.cabinetId);
				intent.putExtra("user_info", activity.userInfo);
				intent.putExtra("cabinet_type", activity.brandType);
				// cabinet_more is always 1 from here; any other view id matches no case and does
				// nothing.
				intent.putExtra("cabinet_more", 1);
				intent.setClass(activity.context, CabinetActivity.class);
				activity.context.startActivity(intent);
				break;
		}
	}

}
