package com.solrodor.hunter.activity;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.solrodor.hunter.common.utils.Logger;

import java.io.IOException;
import java.util.List;

/**
 * Turns the system's last fix into an address line (off the main thread) and uploads it as the
 * user's location.
 */
class AddressResolver implements Runnable {

	final MainActivity activity;

	AddressResolver(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		Location location = activity.locationHelper == null ? null : activity.locationHelper.getLastLocation();
		if (location == null || !Geocoder.isPresent()) {
			return;
		}
		try {
			List<Address> addresses = new Geocoder(activity).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
				activity.uploadLocation(addresses.get(0).getAddressLine(0));
			}
		} catch (IOException e) {
			Logger.error("Hunter", "address lookup failed: " + e.getMessage());
		}
	}
}
