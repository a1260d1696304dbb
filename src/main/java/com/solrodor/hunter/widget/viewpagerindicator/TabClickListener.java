/*
 * TabPageIndicator.addTab builds one of these per tab with the tab's position; a click passes that
 * position to setCurrentItem, which selects the tab and moves the pager.
 */
package com.solrodor.hunter.widget.viewpagerindicator;

import android.view.View;

/**
 * 点标签翻到它的页
 */
class TabClickListener implements View.OnClickListener {
	final TabPageIndicator indicator;
	private final int index;

	TabClickListener(TabPageIndicator indicator, int index) {
		this.indicator = indicator;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		indicator.setCurrentItem(index);
	}
}
