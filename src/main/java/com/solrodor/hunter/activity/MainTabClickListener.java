package com.solrodor.hunter.activity;

import android.view.View;

/**
 * Home tab tap: goes to the home tab, or refreshes the home list when it is showing already.
 */
class MainTabClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainTabClickListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.tabHost.getCurrentTab() == 0 && activity.homeFragment != null) {
			activity.homeFragment.refreshLists();
		} else {
			activity.tabHost.setCurrentTab(0);
		}
	}
}
