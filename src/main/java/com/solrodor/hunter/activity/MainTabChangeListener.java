package com.solrodor.hunter.activity;

import android.widget.TabHost;

/**
 * Tab change on the main screen: shows the fragment of the chosen tab.
 */
class MainTabChangeListener implements TabHost.OnTabChangeListener {

	final MainActivity activity;

	MainTabChangeListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		activity.switchTab(tabId);
	}
}
