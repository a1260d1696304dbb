/*
 * On success it sets scrollToBottom, refreshes the comments, clears the chat input and then hides
 * the progress. On failure only the progress is hidden, so the input keeps its text.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.request.RequestCallback;

class HunterReloadCallback implements
		RequestCallback {
	
	final HunterDetailActivity activity;
	
	HunterReloadCallback(HunterDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Object response) {
		onLiked((String)response);
	}
	
	public void onLiked(String response) {
		activity.scrollToBottom = true;
		activity.refreshComments();
		activity.chatView.clearInput();
		activity.chatView.hideProgress();
	}

	@Override
	public void onFailure(String message) {
		activity.chatView.hideProgress();
	}

}
