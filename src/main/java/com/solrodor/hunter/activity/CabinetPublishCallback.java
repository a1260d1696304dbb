/*
 * Reacts to the cabinet publish request. Success hides the progress bar, shows a success toast,
 * sets two application flags and closes the screen. Failure hides the progress bar, shows the
 * right text view again and shows a failure toast.
 */
package com.solrodor.hunter.activity;

import android.text.TextUtils;
import android.view.View;

import com.solrodor.hunter.R;
import com.solrodor.hunter.request.RequestCallback;

class CabinetPublishCallback implements
		RequestCallback {
	
	final CreateCabinetActivity activity;
	
	CabinetPublishCallback(CreateCabinetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		// The response is cast to String, so a reply of any other type throws ClassCastException
		// here.
		onPublished((String)response);
	}

	public void onPublished(String result) {
		activity.progressBar.setVisibility(View.GONE);
		activity.showToastResId(R.string.hunter_publish_success);
		activity.app.setFlag("new_cabinent", true);
		activity.app.setFlag("restore_material", true);
		activity.finishWithAnimation();
	}

	@Override
	public void onFailure(String response) {
		// Every failure path ends in the same screen state, whether the message is empty, equals
		// 46002 or is anything else.
		activity.progressBar.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(response)) {
			if(response.equals(String.valueOf(46002))) {
				activity.progressBar.setVisibility(View.GONE);
				activity.rightTextView.setVisibility(View.VISIBLE);
				activity.showToastResId(R.string.hunter_publish_fail);
			} else {
				activity.progressBar.setVisibility(View.GONE);
				activity.rightTextView.setVisibility(View.VISIBLE);
				activity.showToastResId(R.string.hunter_publish_fail);
			}
		} else {
			activity.progressBar.setVisibility(View.GONE);
			activity.rightTextView.setVisibility(View.VISIBLE);
			activity.showToastResId(R.string.hunter_publish_fail);
		}
	}

}
