/*
 * Connects the SFListView refresh event to refreshComments on the hunter detail screen. Load-more
 * requests are ignored.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.widget.listview.SFListView;

class HunterListRefreshListener implements SFListView.ListViewListener {
	
	final HunterDetailActivity activity;

	HunterListRefreshListener(HunterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.refreshComments();
	}

	@Override
	public void onLoadMore() {
	}

}
