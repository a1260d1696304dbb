package com.solrodor.hunter.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Shows the delete menu for the first list, identified by list number 1.
 */
class FirstListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final NewMessageListFragment owner;

    FirstListItemLongClickListener(NewMessageListFragment newmessagelistfragment)
    {
        owner = newmessagelistfragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        owner.showDeleteMenu(1, i);
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
