/*
 * Handles a user's menu button: removes the user at the bound position from the grid adapter's
 * list, refreshes the grid, then reports the removed user and news id to the listener.
 */
package com.solrodor.hunter.adapter;

import android.view.View;

import com.solrodor.hunter.entity.vo.UserInfo;

class UserMenuClickListener implements View.OnClickListener {

    final UserGridAdapter adapter;

    private final int position;

    UserMenuClickListener(UserGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The position is the one bound when the cell was drawn, so it matches the list only until
        // the next change to it.
        UserInfo user = (UserInfo) adapter.users.remove(position);
        adapter.notifyDataSetChanged();
        adapter.listener.onUserRemoved(adapter.newsId, user);
    }

}
