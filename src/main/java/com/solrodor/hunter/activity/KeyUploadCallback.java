package com.solrodor.hunter.activity;

import org.json.JSONObject;

/**
 * Head image upload. On success the returned key becomes headUrl and the profile is submitted. On
 * failure, -1 is reported as the error.
 */
class KeyUploadCallback extends com.upload.sdk.UploadHandler {
    final HunterUpdateInfoActivity activity;

    KeyUploadCallback(HunterUpdateInfoActivity hunterupdateinfoactivity) {
        super();
        activity = hunterupdateinfoactivity;
    }

    @Override
    public void onProgress(long l, long l1) {

    }

    @Override
    public void onSuccess(JSONObject jsonobject) {
        activity.headUrl = jsonobject.optString("key", "");
        activity.submit();
    }

    @Override
    public void onFailure(Exception exception) {
        activity.onFailure(String.valueOf(-1));
    }
}
