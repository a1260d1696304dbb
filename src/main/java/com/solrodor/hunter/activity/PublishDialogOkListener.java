/*
 * Confirms the publish error dialog by closing it and leaving the publish screen with its exit
 * animation.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

class PublishDialogOkListener implements android.content.DialogInterface.OnClickListener {
    final HunterPublishInfoActivity activity;

    PublishDialogOkListener(HunterPublishInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.errorDialog.dismiss();
        activity.finishWithAnimation();
    }
}
