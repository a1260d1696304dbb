package com.solrodor.hunter.activity;

import android.os.Message;

import com.solrodor.hunter.entity.dao.ChatDao;
import com.solrodor.hunter.entity.dao.ConversationEntity;

/**
 * Counts the unread chat messages and notifications of the signed-in user off the main thread
 * and hands the sum to the main screen's handler. One count runs at a time.
 */
class UnreadCountRefresher implements Runnable {

	final MainActivity activity;

	UnreadCountRefresher(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.refreshRunning.compareAndSet(false, true)) {
			return;
		}
		try {
			if (activity.messageEntity == null) {
				activity.messageEntity = new ChatDao(activity);
			}
			if (activity.conversationEntity == null) {
				activity.conversationEntity = new ConversationEntity(activity);
			}
			String userId = activity.app.getCurrentUserId();
			int count = activity.messageEntity.countUnread(userId) + activity.conversationEntity.countUnread(userId);
			Message msg = activity.uiHandler.obtainMessage(MainActivity.MESSAGE_NEW_MSG);
			msg.arg1 = count;
			activity.uiHandler.sendMessage(msg);
		} finally {
			activity.refreshRunning.set(false);
		}
	}
}
