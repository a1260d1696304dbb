package com.solrodor.hunter.activity;

import android.content.res.Resources;
import android.text.TextUtils;

import com.solrodor.hunter.R;
import com.solrodor.hunter.request.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the publish-permission check. syncEnabled decides whether a passed check publishes at
 * once.
 */
class AuthCheckCallback implements RequestCallback {
    final HunterPublishInfoActivity activity;
    private final boolean syncEnabled;

    AuthCheckCallback(HunterPublishInfoActivity hunterpublishinfoactivity, boolean flag) {
        super();
        activity = hunterpublishinfoactivity;
        syncEnabled = flag;
    }

    @Override
    public void onSuccess(Object obj) {
        handleAuthResponse((String) obj);
    }

    public void handleAuthResponse(String s) {
        activity.loadingDialog.dismiss();
        // An empty response blocks publishing and shows the error dialog with whatever message it
        // already holds.
        if (TextUtils.isEmpty(s)) {
            activity.publishState = 0;
            if (activity.errorDialog != null)
                activity.errorDialog.show();
        } else if (s.equals("OK")) {
            // State 1 means allowed. publishPending is set before doPublish runs.
            activity.publishState = 1;
            if (syncEnabled) {
                activity.publishPending.set(true);
                activity.publish(true);
            }
        } else {
            // Any other response is read as JSON whose explanation goes into the error dialog.
            // authState 0 adds a button leading to the auth guide. If parsing fails, the dialog
            // still shows its earlier message.
            try {
                JSONObject jsonobject = new JSONObject(s);
                activity.errorDialog.setMessage(jsonobject.getString("newsAddExplain"));
                if (jsonobject.getInt("authState") == 0) {
                    Resources resources = activity.getResources();
                    android.content.DialogInterface.OnClickListener onclicklistener = new AuthGuideClickListener(this);
                    activity.errorDialog.setButton(-2, resources.getString(R.string.setting_i_auth), onclicklistener);
                }
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
            activity.publishState = 0;
            if (activity.errorDialog != null)
                activity.errorDialog.show();
        }
    }

    @Override
    public void onFailure(String s) {
        // A failed request blocks publishing but shows no dialog.
        activity.loadingDialog.dismiss();
        activity.publishState = 0;
    }
}
