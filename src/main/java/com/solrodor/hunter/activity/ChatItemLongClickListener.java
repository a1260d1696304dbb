package com.solrodor.hunter.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.entity.po.ChatMessage;

/**
 * Opens the message menu on long press and maps list positions to message indexes.
 */
class ChatItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final IMChatActivity activity;

    ChatItemLongClickListener(IMChatActivity paramIMChatActivity) {
        this.activity = paramIMChatActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Position 0 is the list header, so a valid row falls between 1 and messages.size().
        if ((paramInt < 1) || (paramInt > this.activity.messages.size()))
            return true;
        this.activity.selectedMessage = ((ChatMessage) this.activity.messages.get(paramInt - 1));
        this.activity.showMessageMenu(this.activity.selectedMessage);
        // Returning false lets the normal click run as well; rows out of range return true to
        // consume the press.
        return false;
    }
}
