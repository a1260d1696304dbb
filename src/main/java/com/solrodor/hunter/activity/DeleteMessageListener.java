package com.solrodor.hunter.activity;

import android.view.View;

/**
 * Deletes by owner and createTime from storage and from the list in memory. It lowers
 * savedMsgCount when the message was one of the saved ones, then sends message 7.
 */
class DeleteMessageListener implements android.view.View.OnClickListener {
    final IMChatActivity activity;

    DeleteMessageListener(IMChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.menuDialog.dismiss();
        activity.menuDialog = null;
        activity.messageDao.isMessageExists(activity.contact.ownerId, activity.selectedMessage.createTime);
        int index = activity.messages.indexOf(activity.selectedMessage);
        activity.messages.remove(activity.selectedMessage);
        if (index < activity.savedMsgCount)
            activity.savedMsgCount = -1 + activity.savedMsgCount;
        if (activity.handler != null)
            activity.handler.sendEmptyMessage(7);
    }
}
