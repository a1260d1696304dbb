/*
 * Click handler in the message adapter that opens HunterDetailInfoActivity for the contact's
 * follower, passing followerId as user_id and 1 as type. It does nothing in feedback mode.
 */
package com.solrodor.hunter.activity;

import android.os.Bundle;
import android.view.View;

class FollowerProfileClickListener implements View.OnClickListener {
    final IMChatActivity.MessageAdapter holder;

    FollowerProfileClickListener(IMChatActivity.MessageAdapter adapter) {
        this.holder = adapter;
    }

    @Override
    public void onClick(View view) {
        if (!holder.activity.isFeedback) {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", holder.activity.contact.followerId);
            bundle.putInt("type", 1);
            holder.activity.openActivity(HunterDetailInfoActivity.class, bundle);
        }
    }
}
