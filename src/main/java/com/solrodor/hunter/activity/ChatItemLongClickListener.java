/*
 * Long-press handler for the chat message list that records the pressed message on the activity
 * and opens the message menu for it.
 */
package com.solrodor.hunter.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.entity.po.ChatMessage;

class ChatItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final IMChatActivity activity;

    ChatItemLongClickListener(IMChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one, so position 1 maps to messages index 0. Position 0, or any
        // position past the last message, returns true and opens no menu.
        if ((position < 1) || (position > this.activity.messages.size()))
            return true;
        this.activity.selectedMessage = ((ChatMessage) this.activity.messages.get(position - 1));
        this.activity.showMessageMenu(this.activity.selectedMessage);
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
