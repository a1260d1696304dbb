package com.solrodor.hunter.activity;

/**
 * Starts the system location updates again a second after the main screen resumes.
 */
class LocationStarter implements Runnable {

	final MainActivity activity;

	LocationStarter(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.locationHelper != null) {
			activity.locationHelper.start();
		}
	}
}
