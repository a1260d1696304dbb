/*
 * Handles the result of a retried address publish in the same way as a first attempt. On success
 * it shows a toast, returns RESULT_OK and closes the editor. On failure it shows a toast and
 * leaves the screen open.
 */
package com.solrodor.hunter.activity;

import android.app.Activity;

import com.solrodor.hunter.R;
import com.solrodor.hunter.request.RequestCallback;

/**
 * 发布地址指示器
 */
class AddressPublishRetryCallback implements RequestCallback<String> {
    final AddressEditActivity activity;

    AddressPublishRetryCallback(AddressEditActivity activity) {
        this.activity = activity;
    }

    @Override public void onSuccess(String desc) {
        activity.showToastResId(R.string.hunter_publish_success);
        // The result is set before finishing so the caller's onActivityResult sees RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finishWithAnimation();
    }

    @Override public void onFailure(String desc) {
        activity.showToastResId(R.string.hunter_publish_fail);
    }

}
