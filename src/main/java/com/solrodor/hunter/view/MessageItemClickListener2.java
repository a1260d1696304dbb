/*
 * Click handler bound to one message item in the message list adapter; it opens that item's user
 * detail screen through the adapter's fragment and that fragment's activity.
 */
package com.solrodor.hunter.view;

import android.os.Bundle;
import android.view.View;

import com.solrodor.hunter.activity.HunterDetailInfoActivity;
import com.solrodor.hunter.entity.vo.MessageItemInfo;

class MessageItemClickListener2 implements View.OnClickListener {
    final NewMessageListFragment.MessageListAdapter owner;
    private final MessageItemInfo item;

    MessageItemClickListener2(NewMessageListFragment.MessageListAdapter adapter, MessageItemInfo messageItem)
    {
        owner = adapter;
        item = messageItem;
    }

    @Override
    public void onClick(View view)
    {
        // Items with either of the two literal user ids do nothing; any other id, null included
        // since equals is called on the literals, opens the detail screen with user_id and type 1.
        if(!("10001".equals(item.userId) || "10000".equals(item.userId))) {
            android.os.Bundle bundle = new Bundle();
            bundle.putString("user_id", item.userId);
            bundle.putInt("type", 1);
            owner.fragment.activity.openActivity(HunterDetailInfoActivity.class, bundle);
        }
    }
}
