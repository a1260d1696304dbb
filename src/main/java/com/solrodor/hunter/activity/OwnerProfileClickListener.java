/*
 * Click handler in the message adapter that opens HunterDetailInfoActivity for the contact's
 * owner, passing ownerId as user_id and 0 as type. It does nothing in feedback mode.
 */
package com.solrodor.hunter.activity;

import android.os.Bundle;
import android.view.View;

class OwnerProfileClickListener implements View.OnClickListener {
    final IMChatActivity.MessageAdapter holder;

    OwnerProfileClickListener(IMChatActivity.MessageAdapter adapter) {
        this.holder = adapter;
    }

    @Override
    public void onClick(View view) {
        if (!holder.activity.isFeedback) {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", holder.activity.contact.ownerId);
            bundle.putInt("type", 0);
            holder.activity.openActivity(HunterDetailInfoActivity.class, bundle);
        }
    }
}
