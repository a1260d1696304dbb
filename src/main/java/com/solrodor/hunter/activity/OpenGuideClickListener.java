/*
 * Opens GuideActivity from AboutActivity with the extra type set to 1.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开指南点击监听器。
 */
class OpenGuideClickListener implements View.OnClickListener {

	final AboutActivity activity;

	/**
	 * 构造函数。
	 */
	OpenGuideClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, GuideActivity.class);
		intent.putExtra("type", 1);
		activity.startActivity(intent);
	}
}
