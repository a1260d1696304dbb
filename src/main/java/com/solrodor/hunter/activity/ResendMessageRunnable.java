/*
 * Runnable that, when run, passes the message it was created with to decryptMessage on the
 * activity's chatManager.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.entity.po.ChatMessage;

class ResendMessageRunnable implements Runnable {
    final IMChatActivity.MessageAdapter holder;
    private final ChatMessage message;

    ResendMessageRunnable(IMChatActivity.MessageAdapter adapter, ChatMessage message) {
        this.holder = adapter;
        this.message = message;
    }

    @Override
    public void run() {
        this.holder.activity.chatManager.decryptMessage(this.message);
    }
}
