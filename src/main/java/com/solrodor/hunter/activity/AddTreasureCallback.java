/*
 * Handles the reply to an add-treasure request for AddTreasureListActivity. Success shows a short
 * toast, hides the progress bar and closes the activity with its animation. Failure shows a toast,
 * hides the progress bar and makes the confirm view visible again so the user can retry.
 */
package com.solrodor.hunter.activity;

import android.view.View;
import android.widget.Toast;

import com.solrodor.hunter.common.utils.ToastUtils;
import com.solrodor.hunter.request.RequestCallback;

class AddTreasureCallback implements RequestCallback {

	final AddTreasureListActivity activity;
	
	AddTreasureCallback (AddTreasureListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		// The cast expects a String payload; any other type throws ClassCastException.
		handleSuccess((String) data);
	}
	
	public void handleSuccess (String msg) {
		ToastUtils.showToast(activity.activityContext, "添加成功", Toast.LENGTH_SHORT);
        activity.progressBar.setVisibility(View.GONE);
        activity.finishWithAnimation();
	}

	@Override
	public void onFailure(String msg) {
		ToastUtils.showToast(activity.activityContext, "添加失败", Toast.LENGTH_SHORT);
		activity.confirmTv.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
	}

}
