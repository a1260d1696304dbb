/*
 * Opens HunterDetailActivity for the given detail. It stores the detail on the application object
 * and also passes it, together with the hunter type, as the intent extras hunter_detail and
 * hunter_type.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.content.Intent;
import android.view.View;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.activity.HunterDetailActivity;
import com.solrodor.hunter.entity.vo.HunterDetail;

class HunterDetailClickListener implements View.OnClickListener {

	private final BaseActivity activity;
	private final int hunterType;
	private final HunterDetail detail;

	HunterDetailClickListener(BaseActivity activity, HunterDetail detail,
			int hunterType) {
		this.activity = activity;
		this.detail = detail;
		this.hunterType = hunterType;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HunterDetailActivity.class);
		activity.app.setHunterDetail(detail);
		intent.putExtra("hunter_detail", detail);
		intent.putExtra("hunter_type", hunterType);
		activity.startActivity(intent);
	}
}
