/*
 * Closes and clears CabinetActivity's brand options dialog. It then starts LocalSearchActivity
 * with type 2 for a result under request code 5, which comes back through the activity's
 * onActivityResult.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.view.View;

/**
 * 本地搜索监听器。
 */
class LocalSearchClickListener implements View.OnClickListener {

	final CabinetActivity activity;

	/**
	 * 构造函数。
	 */
	LocalSearchClickListener(CabinetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.brandOptionsDialog.dismiss();
		activity.brandOptionsDialog = null;
		Intent intent = new Intent();
		intent.putExtra("type", 2);
		intent.setClass(activity.context, LocalSearchActivity.class);
		activity.startActivityForResult(intent, 5);
	}

}
