/*
 * Click listener for the avatar in a message list row. It opens the detail activity for the row's
 * user, passing the user id and a type of 1 in a bundle, except for two fixed user ids.
 */
package com.solrodor.hunter.view;

import android.os.Bundle;
import android.view.View;

import com.solrodor.hunter.activity.HunterDetailInfoActivity;
import com.solrodor.hunter.entity.vo.MessageItemInfo;

class AvatarClickListener implements View.OnClickListener {

    final MessageListFragment.MessageAdapter holder;
    private final MessageItemInfo item;

    AvatarClickListener(MessageListFragment.MessageAdapter holder, MessageItemInfo item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if ("10001".equals(item.userId) || "10000".equals(item.userId)) {
            // 这两个 ID 点击无动作
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", item.userId);
            bundle.putInt("type", 1);
            // Reaches the hosting activity through the adapter's fragment, so that fragment's
            // activity must already be set.
            holder.fragment.activity.openActivity(HunterDetailInfoActivity.class, bundle);
        }
    }
}
