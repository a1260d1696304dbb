/*
 * On click, swaps the notify empty view for the notify list and starts that list's refresh.
 */
package com.solrodor.hunter.view;

import android.view.View;

class EmptyViewShowListener2 implements View.OnClickListener {

    final NewMessageListFragment owner;

    EmptyViewShowListener2(NewMessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.notifyEmptyView.setVisibility(View.GONE);
        owner.notifyListView.setVisibility(View.VISIBLE);
        owner.notifyListView.startRefresh();
    }
}
