/*
 * Receives the hunter detail load result. A returned HunterDetail is passed to mergeDetail, and a
 * failure only hides the progress bar.
 */
package com.solrodor.hunter.activity;

import android.view.View;

import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.request.RequestCallback;

class HunterDetailLoadCallback implements RequestCallback<HunterDetail> {
	
	final HunterDetailActivity activity;

	HunterDetailLoadCallback(HunterDetailActivity activity) {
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
