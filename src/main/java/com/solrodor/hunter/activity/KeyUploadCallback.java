package com.solrodor.hunter.activity;

import org.json.JSONObject;

/**
 * Head image upload. On success the returned key becomes headUrl and the profile is submitted. On
 * failure, -1 is reported as the error.
 */
class KeyUploadCallback extends com.a.a.c {
    final HunterUpdateInfoActivity activity;

    KeyUploadCallback(HunterUpdateInfoActivity hunterupdateinfoactivity) {
        super();
        activity = hunterupdateinfoactivity;
    }

    @Override
    public void a(long l, long l1) {

    }

    @Override
    public void a(JSONObject jsonobject) {
        activity.headUrl = jsonobject.optString("key", "");
        activity.submit();
    }

    @Override
    public void a(Exception exception) {
        activity.onSubmitError(String.valueOf(-1));
    }
}
