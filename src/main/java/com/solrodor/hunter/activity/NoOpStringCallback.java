package com.solrodor.hunter.activity;

import com.solrodor.hunter.request.RequestCallback;

/**
 * Answer of the location upload: nothing to show either way.
 */
class NoOpStringCallback implements RequestCallback<String> {

	final MainActivity activity;

	NoOpStringCallback(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
	}

	@Override
	public void onFailure(String returnMsg) {
	}
}
