/*
 * Starts menu mode on a long press in a treasure row's user grid: every user in the row gets
 * status 1, the grid redraws with menu buttons, and a touch listener is installed to end the mode
 * on a later quick tap.
 */
package com.solrodor.hunter.adapter;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class UserItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final TreasureListAdapter adapter;

    private final ArrayList users;

    private final UserGridAdapter userAdapter;

    private final TreasureListAdapter.TreasureViewHolder viewHolder;

    UserItemLongClickListener(TreasureListAdapter adapter, ArrayList users, UserGridAdapter userAdapter, TreasureListAdapter.TreasureViewHolder viewHolder) {
        this.adapter = adapter;
        this.users = users;
        this.userAdapter = userAdapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        adapter.setUsersStatus(users, 1);
        // Only the user grid is refreshed here; the outer list is refreshed when the touch
        // listener ends the mode.
        userAdapter.notifyDataSetChanged();
        adapter.setUserGridTouchListener(viewHolder, users, userAdapter);
        // Returning true consumes the event, so no normal item click follows.
        return true;
    }

}
