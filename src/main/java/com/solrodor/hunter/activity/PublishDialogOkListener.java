package com.solrodor.hunter.activity;

import android.content.DialogInterface;

/**
 * OK on the error dialog closes it and also leaves the publish screen.
 */
class PublishDialogOkListener implements android.content.DialogInterface.OnClickListener {
    final HunterPublishInfoActivity activity;

    PublishDialogOkListener(HunterPublishInfoActivity hunterpublishinfoactivity) {
        super();
        activity = hunterpublishinfoactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.errorDialog.dismiss();
        activity.finishWithAnimation();
    }
}
