/*
 * Ends the user grid's menu mode after a press shorter than two seconds: it times each press from
 * down to up and, on a quick one, sets every user back to status 0, refreshes both adapters and
 * detaches itself.
 */
package com.solrodor.hunter.adapter;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

class UserGridTouchListener implements View.OnTouchListener {

    /**
     * Starts at 0, and the long press that installs this listener began before it was attached, so
     * that press's release finds a gap far above 2000 ms and the menu stays shown.
     */
    long pressTime;

    final TreasureListAdapter adapter;

    private final ArrayList users;

    private final UserGridAdapter userAdapter;

    private final TreasureListAdapter.TreasureViewHolder viewHolder;

    UserGridTouchListener(TreasureListAdapter adapter, ArrayList users, UserGridAdapter userAdapter, TreasureListAdapter.TreasureViewHolder viewHolder) {
        this.adapter = adapter;
        this.users = users;
        this.userAdapter = userAdapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // Only a press released within two seconds of its down ends menu mode; longer
                // presses leave the buttons visible.
                if (System.currentTimeMillis() - pressTime < 2000) {
                    adapter.setUsersStatus(users, 0);
                    adapter.notifyDataSetChanged();
                    userAdapter.notifyDataSetChanged();
                    viewHolder.userGrid.setOnTouchListener(null);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the grid still handles it as usual.
        return false;
    }

}
