/*
 * Confirm button handler for AttentionOrFansActivity's unfollow dialog. It closes and clears the
 * dialog, then calls followUser with the value captured at construction.
 */
package com.solrodor.hunter.activity;

import android.view.View;

/**
 * 确认操作点击处理器。
 */
class ConfirmActionClickListener implements View.OnClickListener {

	final AttentionOrFansActivity activity;

	private final String value;

	/**
	 * 构造函数。
	 */
	ConfirmActionClickListener(AttentionOrFansActivity activity, String value) {
		this.activity = activity;
		this.value = value;
	}

	@Override
	public void onClick(View v) {
		activity.unfollowDialog.dismiss();
		activity.unfollowDialog = null;
		activity.followUser(value);
	}

}
