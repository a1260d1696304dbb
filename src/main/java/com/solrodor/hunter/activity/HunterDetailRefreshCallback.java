/*
 * Treats a hunter detail request result the same way as the load callback. Success merges the
 * returned HunterDetail into the activity, and failure only hides the progress bar.
 */
package com.solrodor.hunter.activity;

import android.view.View;

import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.request.RequestCallback;

class HunterDetailRefreshCallback implements RequestCallback<HunterDetail> {
	
	final HunterDetailActivity activity;

	HunterDetailRefreshCallback(HunterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HunterDetail response) {
		activity.mergeDetail(response);
	}

	@Override
	public void onFailure(String message) {
		activity.progressBar.setVisibility(View.GONE);
	}

}
