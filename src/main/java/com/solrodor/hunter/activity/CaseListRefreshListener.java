/*
 * Drives paging for CaseCommendListActivity: pull-to-refresh loads page 1, and load-more loads
 * whatever page number the activity holds in pageNo.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.widget.listview.SFListView;

/**
 * 案例列表刷新监听器。
 */
class CaseListRefreshListener implements SFListView.ListViewListener {

	final CaseCommendListActivity activity;

	/**
	 * 构造函数。
	 */
	CaseListRefreshListener(CaseCommendListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadPage(1);
	}

	@Override
	public void onLoadMore() {
		activity.loadPage(activity.pageNo);
	}

}
