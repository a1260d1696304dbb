/*
 * Reloads the case detail when CaseDetailActivity's list is pulled to refresh. The load-more
 * handler is empty, so that gesture does nothing here.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.widget.listview.SFListView;

/**
 * 详情下拉刷新监听器。
 */
class CaseDetailRefreshListener implements SFListView.ListViewListener {

	final CaseDetailActivity activity;

	/**
	 * 构造函数。
	 */
	CaseDetailRefreshListener(CaseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadCaseDetail();
	}

	@Override
	public void onLoadMore() {
	}

}
