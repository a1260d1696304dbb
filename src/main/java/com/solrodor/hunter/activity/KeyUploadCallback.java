/*
 * Handles the head-image upload. On success the returned key becomes the new headUrl and the
 * profile is submitted; any failure is passed to the activity's onFailure as code "-1".
 */
package com.solrodor.hunter.activity;

import org.json.JSONObject;

class KeyUploadCallback extends com.upload.sdk.UploadHandler {
    final HunterUpdateInfoActivity activity;

    KeyUploadCallback(HunterUpdateInfoActivity updateInfoActivity) {
        super();
        activity = updateInfoActivity;
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {

    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.headUrl = response.optString("key", "");
        activity.submit();
    }

    @Override
    public void onFailure(Exception e) {
        activity.onFailure(String.valueOf(-1));
    }
}
