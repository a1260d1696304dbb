/*
 * Empty-state click handler for HomeFragment: hides noDataReloadView1, shows listView1 again and
 * starts its refresh.
 */
package com.solrodor.hunter.view;

import android.view.View;

/**
 * 无数据时，点击展示列表并刷新
 *
 */
class ShowListClickListener implements View.OnClickListener {

	final HomeFragment owner;

	ShowListClickListener(HomeFragment outerInst) {
		owner = outerInst;
	}

	@Override
	public void onClick(View v) {
		owner.noDataReloadView1.setVisibility(View.GONE);
		owner.listView1.setVisibility(View.VISIBLE);
		owner.listView1.startRefresh();
	}
}
