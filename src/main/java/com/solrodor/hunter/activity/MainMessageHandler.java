package com.solrodor.hunter.activity;

import android.os.Handler;
import android.os.Message;

import com.solrodor.hunter.common.utils.Logger;

/**
 * Main screen's UI messages: the unread count on the message tab's red point, and the location
 * just uploaded.
 */
class MainMessageHandler extends Handler {

	final MainActivity activity;

	MainMessageHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MainActivity.MESSAGE_NEW_MSG:
				int count = msg.arg1;
				if (count > 0) {
					activity.messageBadgeView.setText(count > 99 ? "99+" : String.valueOf(count));
					activity.messageBadgeView.setVisibility(android.view.View.VISIBLE);
				} else {
					activity.messageBadgeView.setVisibility(android.view.View.GONE);
				}
				break;
			case MainActivity.MESSAGE_REFRESH_LOCATION:
				Logger.i("Hunter", "location: " + msg.obj);
				break;
			default:
				break;
		}
	}
}
