/*
 * Turns the first list's pull gestures into loads: a refresh requests page 1 again, and load-more
 * requests the page held in page1.
 */
package com.solrodor.hunter.view;

import com.solrodor.hunter.widget.listview.SFListView;

class FindRefreshListener implements SFListView.ListViewListener {
    final FindFragment fragment;

    FindRefreshListener(FindFragment findFragment) {
        this.fragment = findFragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadFindUsers(true);
    }

    @Override
    public void onLoadMore() {
        fragment.loadFindUsers(false);
    }
}
