package com.solrodor.hunter.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped row from the chat message list.
 */
class FirstListItemClickListener implements AdapterView.OnItemClickListener {
    final NewMessageListFragment owner;

    FirstListItemClickListener(NewMessageListFragment newmessagelistfragment)
    {
        owner = newmessagelistfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long l)
    {
        // Passes the raw adapter position; handleItemClick decides how to index the list with it.
        owner.handleItemClick(owner.chatMessages, position);
    }
}
