/*
 * On click, hides NewMessageListFragment's chat empty view, shows the chat list and starts its
 * refresh.
 */
package com.solrodor.hunter.view;

import android.view.View;

class EmptyViewShowListener implements View.OnClickListener {

    final NewMessageListFragment owner;

    EmptyViewShowListener(NewMessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.chatEmptyView.setVisibility(View.GONE);
        owner.chatListView.setVisibility(View.VISIBLE);
        owner.chatListView.startRefresh();
    }
}
