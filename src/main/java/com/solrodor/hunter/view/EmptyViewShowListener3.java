/*
 * On click, hides the comment empty view, makes the comment list visible and starts its refresh.
 */
package com.solrodor.hunter.view;

import android.view.View;

class EmptyViewShowListener3 implements View.OnClickListener {

    final NewMessageListFragment owner;

    EmptyViewShowListener3(NewMessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.commentEmptyView.setVisibility(View.GONE);
        owner.commentListView.setVisibility(View.VISIBLE);
        owner.commentListView.startRefresh();
    }
}
