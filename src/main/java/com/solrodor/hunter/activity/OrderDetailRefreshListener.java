package com.solrodor.hunter.activity;

import com.solrodor.hunter.widget.listview.SFListView;

/**
 * Pull-to-refresh reloads the order; the detail has no further pages.
 */
class OrderDetailRefreshListener implements SFListView.ListViewListener {

	final OrderDetailActivity activity;
	
	OrderDetailRefreshListener (OrderDetailActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		activity.loadOrderDetail();
	}

	@Override
	public void onLoadMore() {
	}

}
