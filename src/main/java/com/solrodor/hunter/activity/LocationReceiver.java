package com.solrodor.hunter.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Fix from the location client: its address is uploaded as the user's location.
 */
class LocationReceiver implements BDLocationListener {

	final MainActivity activity;

	LocationReceiver(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			activity.uploadLocation(location.getAddrStr());
		}
	}
}
