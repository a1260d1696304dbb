/*
 * Connects the order list's pull gestures to loading. A refresh reloads from page 1, and a
 * load-more requests the page number tracked in OrderListActivity.pageNo.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.widget.listview.SFListView;

class OrderListRefreshListener implements SFListView.ListViewListener {

	final OrderListActivity activity;
	
	OrderListRefreshListener (OrderListActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		activity.loadOrders(1);
	}

	@Override
	public void onLoadMore() {
		activity.loadOrders(activity.pageNo);
	}

}
