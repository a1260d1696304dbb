/*
 * Opens IMChatActivity for the given user when the activity reports a logged-in user, passing the
 * user id as contact_id and the whole UserInfo as user_info; otherwise it sends the user to login.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.content.Intent;
import android.view.View;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.activity.IMChatActivity;
import com.solrodor.hunter.entity.vo.UserInfo;

class ChatClickListener implements View.OnClickListener {

	private final UserInfo userInfo;
	private final BaseActivity activity;

	ChatClickListener(BaseActivity activity, UserInfo userInfo) {
		this.activity = activity;
		this.userInfo = userInfo;
	}

	@Override
	public void onClick(View v) {
		if (activity.isLoggedIn()) {
			Intent intent = new Intent(activity, IMChatActivity.class);
			intent.putExtra("contact_id", userInfo.userId);
			intent.putExtra("user_info", userInfo);
			activity.startActivity(intent);
		} else {
			activity.gotoLogin();
		}
	}
}
