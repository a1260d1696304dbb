/*
 * Does the same work as the reload callback in a different order. scrollToBottom is set, then the
 * progress is hidden, the comments are refreshed and the input is cleared. A failure only hides
 * the progress.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.request.RequestCallback;

class HunterRetryCallback implements
		RequestCallback {
	
	final HunterDetailActivity activity;
	
	HunterRetryCallback(HunterDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Object response) {
		onCommented((String)response);
	}
	
	public void onCommented(String response) {
		activity.scrollToBottom = true;
		activity.chatView.hideProgress();
		activity.refreshComments();
		activity.chatView.clearInput();
	}

	@Override
	public void onFailure(String message) {
		activity.chatView.hideProgress();
	}

}
