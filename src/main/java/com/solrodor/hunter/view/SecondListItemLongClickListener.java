/*
 * Long-press handler for the second message list: it asks the owning fragment to show its delete
 * menu with list code 2 and the pressed position.
 */
package com.solrodor.hunter.view;

import android.view.View;
import android.widget.AdapterView;

class SecondListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final NewMessageListFragment owner;

    SecondListItemLongClickListener(NewMessageListFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        owner.showDeleteMenu(2, position);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
