/*
 * On success it sets pendingScroll, hides the chat view's progress, reloads the case detail and
 * clears the input. On failure it only hides the progress, so the typed text stays.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.request.RequestCallback;

class CaseRefreshCallback implements
		RequestCallback {
	
	final CaseDetailActivity activity;
	
	CaseRefreshCallback(CaseDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Object response) {
		onLoaded((String)response);
	}
	
	public void onLoaded(String response) {
		activity.pendingScroll = true;
		activity.chatView.hideProgress();
		activity.loadCaseDetail();
		activity.chatView.clearInput();
	}

	@Override
	public void onFailure(String message) {
		activity.chatView.hideProgress();
	}

}
