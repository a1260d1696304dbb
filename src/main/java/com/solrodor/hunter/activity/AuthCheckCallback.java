/*
 * Handles the reply of the authorization check made before publishing. It closes the loading
 * dialog and records the outcome in the activity's publishState, where 1 means allowed and 0 means
 * not. An "OK" reply may go straight on to publishing. Any other reply fills and shows the
 * activity's error dialog, and adds a button leading to the auth guide when the account is not yet
 * authenticated.
 */
package com.solrodor.hunter.activity;

import android.content.res.Resources;
import android.text.TextUtils;

import com.solrodor.hunter.R;
import com.solrodor.hunter.request.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AuthCheckCallback implements RequestCallback {
    final HunterPublishInfoActivity activity;
    private final boolean syncEnabled;

    AuthCheckCallback(HunterPublishInfoActivity activity, boolean syncEnabled) {
        super();
        this.activity = activity;
        this.syncEnabled = syncEnabled;
    }

    @Override
    public void onSuccess(Object data) {
        handleAuthResponse((String) data);
    }

    /**
     * An empty or null reply, and a reply that fails to parse as JSON, both end with state 0 and
     * the error dialog shown; a parse error only skips the message and button setup.
     */
    public void handleAuthResponse(String response) {
        activity.loadingDialog.dismiss();
        if (TextUtils.isEmpty(response)) {
            activity.publishState = 0;
            if (activity.errorDialog != null)
                activity.errorDialog.show();
        } else if (response.equals("OK")) {
            activity.publishState = 1;
            if (syncEnabled) {
                activity.publishPending.set(true);
                activity.publish(true);
            }
        } else {
            try {
                JSONObject json = new JSONObject(response);
                activity.errorDialog.setMessage(json.getString("newsAddExplain"));
                if (json.getInt("authState") == 0) {
                    Resources resources = activity.getResources();
                    android.content.DialogInterface.OnClickListener listener = new AuthGuideClickListener(this);
                    // Only authState 0 gets this button; -2 is DialogInterface.BUTTON_NEGATIVE.
                    activity.errorDialog.setButton(-2, resources.getString(R.string.setting_i_auth), listener);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            activity.publishState = 0;
            if (activity.errorDialog != null)
                activity.errorDialog.show();
        }
    }

    @Override
    public void onFailure(String message) {
        activity.loadingDialog.dismiss();
        activity.publishState = 0;
    }
}
