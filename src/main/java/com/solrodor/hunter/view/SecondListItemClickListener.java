package com.solrodor.hunter.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped row from the notification message list.
 */
class SecondListItemClickListener implements AdapterView.OnItemClickListener {
    final NewMessageListFragment owner;

    SecondListItemClickListener(NewMessageListFragment newmessagelistfragment)
    {
        owner = newmessagelistfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long l)
    {
        // Same handler as the other lists; only the data list differs.
        owner.handleItemClick(owner.notifyMessages, position);
    }
}
