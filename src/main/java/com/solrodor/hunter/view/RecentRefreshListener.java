/*
 * Turns the third list's pull gestures into loads: a refresh requests page 1 again, and load-more
 * requests the page held in page3.
 */
package com.solrodor.hunter.view;

import com.solrodor.hunter.widget.listview.SFListView;

class RecentRefreshListener implements SFListView.ListViewListener {
    final FindFragment fragment;

    RecentRefreshListener(FindFragment findFragment) {
        this.fragment = findFragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadRecentUsers(true);
    }

    @Override
    public void onLoadMore() {
        fragment.loadRecentUsers(false);
    }
}
