package com.solrodor.hunter.activity;

import android.view.View;

import com.solrodor.hunter.entity.po.ChatMessage;

/**
 * Retry button on a failed bubble; it resends that message through the activity.
 */
class MessageRetryClickListener implements View.OnClickListener {
    final IMChatActivity.MessageAdapter holder;
    private final ChatMessage message;

    MessageRetryClickListener(IMChatActivity.MessageAdapter paramMessageAdapter, ChatMessage paramChatMessage) {
        this.holder = paramMessageAdapter;
        this.message = paramChatMessage;
    }

    @Override
    public void onClick(View paramView) {
        this.holder.activity.sendMessageByTypeLegacy(this.message);
    }
}
