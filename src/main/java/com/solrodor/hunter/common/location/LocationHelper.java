package com.solrodor.hunter.common.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.solrodor.hunter.common.utils.Logger;

/**
 * The system's location updates for one listener: start asks the enabled providers for updates,
 * stop ends them. The last fix handed on is kept.
 */
public class LocationHelper implements LocationListener {

	private static LocationHelper instance;

	private final LocationManager locationManager;
	private LocationListener listener;
	private Location lastLocation;

	private LocationHelper(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized LocationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LocationHelper(context);
		}
		return instance;
	}

	public void setListener(LocationListener listener) {
		this.listener = listener;
	}

	public Location getLastLocation() {
		return lastLocation;
	}

	public void start() {
		if (locationManager == null) {
			return;
		}
		try {
			for (String provider : locationManager.getProviders(true)) {
				locationManager.requestLocationUpdates(provider, 60 * 1000, 100, this, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			Logger.warn("Hunter", "no location permission");
		}
	}

	public void stop() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		lastLocation = location;
		if (listener != null) {
			listener.onLocationChanged(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, android.os.Bundle extras) {
		if (listener != null) {
			listener.onStatusChanged(provider, status, extras);
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		if (listener != null) {
			listener.onProviderEnabled(provider);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		if (listener != null) {
			listener.onProviderDisabled(provider);
		}
	}
}
