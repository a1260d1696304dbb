/*
 * A tap on the footer calls startLoadMore, which ignores it when loading is off or already
 * running.
 */
package com.solrodor.hunter.widget.listview;

import android.view.View;

/**
 * 点击底部加载更多
 */
class SFListViewFooterClickListener implements View.OnClickListener {
	final SFListView listView;

	SFListViewFooterClickListener(SFListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}
}
