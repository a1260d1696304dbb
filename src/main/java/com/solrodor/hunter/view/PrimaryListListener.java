/*
 * Routes the list's gestures into HomeFragment.loadHunters with its current searchCondition;
 * pull-to-refresh passes an empty string where load-more passes owner.maxId.
 */
package com.solrodor.hunter.view;

import com.solrodor.hunter.widget.listview.SFListView;

/**
 * 猎人下拉刷新、加载更多监听类
 *
 */
class PrimaryListListener implements SFListView.ListViewListener {

	final HomeFragment owner;

	PrimaryListListener(HomeFragment outerInst) {
		owner = outerInst;
	}

	// 下拉加载
	@Override
	public void onRefresh() {
		owner.loadHunters(true, owner.searchCondition, "", "", false);
	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {
		owner.loadHunters(false, owner.searchCondition, owner.maxId, "", false);
	}
}
