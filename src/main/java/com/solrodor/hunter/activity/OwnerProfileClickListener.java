package com.solrodor.hunter.activity;

import android.os.Bundle;
import android.view.View;

/**
 * Opens the owner's detail page from a chat bubble; nothing happens in feedback chats.
 */
class OwnerProfileClickListener implements View.OnClickListener {
    final IMChatActivity.MessageAdapter holder;

    OwnerProfileClickListener(IMChatActivity.MessageAdapter paramMessageAdapter) {
        this.holder = paramMessageAdapter;
    }

    @Override
    public void onClick(View paramView) {
        if (!holder.activity.isFeedback) {
            Bundle localBundle = new Bundle();
            localBundle.putString("user_id", holder.activity.contact.ownerId);
            // Type 0 marks the owner side; the follower listener passes 1 for the same screen.
            localBundle.putInt("type", 0);
            holder.activity.openActivity(HunterDetailInfoActivity.class, localBundle);
        }
    }
}
