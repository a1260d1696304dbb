/*
 * Connects pull-to-refresh on the attention or fans list to the activity's loadData; load-more
 * fetches nothing and only stops both indicators.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.widget.listview.SFListView;

class AttentionFansListListener implements SFListView.ListViewListener {
    final AttentionOrFansActivity activity;

    AttentionFansListListener(AttentionOrFansActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadData();
    }

    @Override
    public void onLoadMore() {
        activity.listView.stopLoadMore();
        activity.listView.stopRefresh();
    }
}
