/*
 * Long-press handler for the first message list: it asks the owning fragment to show its delete
 * menu with list code 1 and the pressed position.
 */
package com.solrodor.hunter.view;

import android.view.View;
import android.widget.AdapterView;

class FirstListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final NewMessageListFragment owner;

    FirstListItemLongClickListener(NewMessageListFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        owner.showDeleteMenu(1, position);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
