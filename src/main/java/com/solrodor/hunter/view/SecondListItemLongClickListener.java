package com.solrodor.hunter.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Shows the delete menu for the second list, identified by list number 2.
 */
class SecondListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final NewMessageListFragment owner;

    SecondListItemLongClickListener(NewMessageListFragment newmessagelistfragment)
    {
        owner = newmessagelistfragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        owner.showDeleteMenu(2, i);
        // Consumes the long press so the item click does not also fire.
        return true;
    }
}
