/*
 * Handles the confirm button of the upload form's leave prompt. It closes the hint dialog and
 * finishes the activity, discarding the form.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

/**
 * 放弃离开指示器
 */
class UploadCancelDialogListener implements DialogInterface.OnClickListener {
    final UploadFormActivity activity;

    UploadCancelDialogListener(UploadFormActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        activity.hintDialog.dismiss();
        activity.finishWithAnimation();
    }
}
