/*
 * On a long press of a row, asks NewMessageListFragment for the delete menu with type 3 and the
 * pressed position.
 */
package com.solrodor.hunter.view;

import android.view.View;
import android.widget.AdapterView;

class MessageLongClickListener implements AdapterView.OnItemLongClickListener {

    final NewMessageListFragment owner;

    MessageLongClickListener(NewMessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        owner.showDeleteMenu(3, position);
        // Returning true marks the long press as consumed.
        return true;
    }
}
