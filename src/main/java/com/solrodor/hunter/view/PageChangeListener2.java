/*
 * Reacts to view pager page selection on a HomeFragment by storing the page index in searchType
 * and calling selectPage; the two scroll callbacks do nothing.
 */
package com.solrodor.hunter.view;

import android.support.v4.view.ViewPager;

class PageChangeListener2 implements ViewPager.OnPageChangeListener {

	final HomeFragment owner;
	
	PageChangeListener2(HomeFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		owner.searchType = arg0;
		owner.selectPage(arg0);
		if (arg0 == 0) {// 猎人
			// A null adapter means this list has not been filled yet, so it is refreshed; page 0
			// uses the first list and every other index the second.
			if (owner.adapter1 == null) {
				owner.listView1.refresh();
			}
		} else {// 需求
			if (owner.adapter2 == null) {
				owner.listView2.refresh();
			}
		}
	}

}
