/*
 * On success it sets scrollToBottom and reloads the news comments through the activity. The reply
 * body is not read. On failure the returned message is shown as a short toast.
 */
package com.solrodor.hunter.activity;

import android.widget.Toast;

import com.solrodor.hunter.request.RequestCallback;

class HunterFavoriteCallback implements
		RequestCallback {
	
	final HunterDetailActivity activity;
	
	HunterFavoriteCallback(HunterDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Object response) {
		onStateUpdated((String)response);
	}
	
	public void onStateUpdated(String response) {
		activity.scrollToBottom = true;
		activity.loadNewsComments();
	}

	@Override
	public void onFailure(String message) {
		Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
	}

}
