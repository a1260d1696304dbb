package com.solrodor.hunter.activity;

import android.os.Bundle;
import android.view.View;

/**
 * Opens the follower's detail page from a chat bubble; nothing happens in feedback chats.
 */
class FollowerProfileClickListener implements View.OnClickListener {
    final IMChatActivity.MessageAdapter holder;

    FollowerProfileClickListener(IMChatActivity.MessageAdapter paramMessageAdapter) {
        this.holder = paramMessageAdapter;
    }

    @Override
    public void onClick(View paramView) {
        if (!holder.activity.isFeedback) {
            Bundle localBundle = new Bundle();
            localBundle.putString("user_id", holder.activity.contact.followerId);
            // Type 1 marks the follower side; the owner listener passes 0.
            localBundle.putInt("type", 1);
            holder.activity.openActivity(HunterDetailInfoActivity.class, localBundle);
        }
    }
}
