/*
 * Routes the list's gestures into HomeFragment.loadNeeders with its current searchCondition;
 * pull-to-refresh passes an empty string where load-more passes owner.minId.
 */
package com.solrodor.hunter.view;

import com.solrodor.hunter.widget.listview.SFListView;

/**
 * 需求者下拉刷新、加载更多监听类
 *
 */
class SecondaryListListener implements SFListView.ListViewListener {
	final HomeFragment owner;
	
	SecondaryListListener(HomeFragment outerInst) {
		owner = outerInst;
	}

	// 下拉加载
	@Override
	public void onRefresh() {
		owner.loadNeeders(true, owner.searchCondition, "", "", false);
	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {
		owner.loadNeeders(false, owner.searchCondition, owner.minId, "", false);
	}
}
