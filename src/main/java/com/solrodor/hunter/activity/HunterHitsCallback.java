/*
 * On success it sets scrollToBottom, lowers the detail's hitsNum by one and reloads the task
 * comments. A failure shows its message as a short toast.
 */
package com.solrodor.hunter.activity;

import android.widget.Toast;

import com.solrodor.hunter.request.RequestCallback;

class HunterHitsCallback implements
		RequestCallback {
	
	final HunterDetailActivity activity;
	
	HunterHitsCallback(HunterDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Object response) {
		onHitsUpdated((String)response);
	}
	
	public void onHitsUpdated(String response) {
		activity.scrollToBottom = true;
		// Only the local count changes here, and the response body is not read.
		activity.detail.hitsNum -= 1;
		activity.loadTaskComments();
	}

	@Override
	public void onFailure(String message) {
		Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
	}

}
