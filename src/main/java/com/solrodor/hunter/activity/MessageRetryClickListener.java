/*
 * Click handler that resends the message it was created with by passing it to the activity's
 * sendMessageByTypeLegacy, whatever view was tapped.
 */
package com.solrodor.hunter.activity;

import android.view.View;

import com.solrodor.hunter.entity.po.ChatMessage;

class MessageRetryClickListener implements View.OnClickListener {
    final IMChatActivity.MessageAdapter holder;
    private final ChatMessage message;

    MessageRetryClickListener(IMChatActivity.MessageAdapter adapter, ChatMessage message) {
        this.holder = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        this.holder.activity.sendMessageByTypeLegacy(this.message);
    }
}
