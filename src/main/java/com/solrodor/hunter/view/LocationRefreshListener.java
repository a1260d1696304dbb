/*
 * Turns the location list's pull gestures into loads: a refresh requests page 1 again, and
 * load-more requests the page held in page2.
 */
package com.solrodor.hunter.view;

import com.solrodor.hunter.widget.listview.SFListView;

class LocationRefreshListener implements SFListView.ListViewListener {
    final FindFragment fragment;

    LocationRefreshListener(FindFragment findFragment) {
        this.fragment = findFragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadLocationUsers(true);
    }

    @Override
    public void onLoadMore() {
        fragment.loadLocationUsers(false);
    }
}
