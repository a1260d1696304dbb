package com.solrodor.hunter.activity;

import com.solrodor.hunter.entity.po.ChatMessage;

/**
 * Downloads the message's media again through the chat manager; it is meant to run off the UI
 * thread.
 */
class ResendMessageRunnable implements Runnable {
    final IMChatActivity.MessageAdapter holder;
    private final ChatMessage message;

    ResendMessageRunnable(IMChatActivity.MessageAdapter paramMessageAdapter, ChatMessage paramChatMessage) {
        this.holder = paramMessageAdapter;
        this.message = paramChatMessage;
    }

    @Override
    public void run() {
        this.holder.activity.chatManager.decryptMessage(this.message);
    }
}
