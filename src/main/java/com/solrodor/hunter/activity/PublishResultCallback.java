/*
 * Ends a publish request. On success it shows a toast, sets the result code and closes the screen;
 * on failure it brings back the publish button so the user can try again.
 */
package com.solrodor.hunter.activity;

import android.text.TextUtils;
import android.view.View;

import com.solrodor.hunter.R;
import com.solrodor.hunter.request.RequestCallback;

class PublishResultCallback implements RequestCallback {
    final HunterPublishInfoActivity activity;

    PublishResultCallback(HunterPublishInfoActivity publishActivity) {
        super();
        activity = publishActivity;
    }

    @Override
    public void onSuccess(Object result) {
        onPublishSuccess((String) result);
    }

    public void onPublishSuccess(String result) {
        activity.titleProgressBar.setVisibility(View.GONE);
        activity.showToastResId(R.string.hunter_publish_success);
        int resultCode;
        // publishType 1 returns result code 100 to the caller, and any other type returns 200.
        if (activity.publishType == 1)
            resultCode = 100;
        else
            resultCode = 200;
        activity.setResult(resultCode);
        activity.finishWithAnimation();
    }

    @Override
    public void onFailure(String message) {
        activity.titleProgressBar.setVisibility(View.GONE);
        // Both branches act alike, so any failure message, 46002 or not, gives the same failure
        // toast.
        if (!TextUtils.isEmpty(message) && message.equals(String.valueOf(46002))) {
            activity.titleProgressBar.setVisibility(View.GONE);
            activity.rightTextView.setVisibility(View.VISIBLE);
            activity.showToastResId(R.string.hunter_publish_fail);
        } else {
            activity.titleProgressBar.setVisibility(View.GONE);
            activity.rightTextView.setVisibility(View.VISIBLE);
            activity.showToastResId(R.string.hunter_publish_fail);
        }
    }
}
