/*
 * Dialog button listener that dismisses the activity's maxSizeDialog and sets the field to null,
 * so the field no longer refers to the closed dialog.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

class ImageDialogDismissListener implements DialogInterface.OnClickListener {
    final ImageChooserActivity activity;

    ImageDialogDismissListener(ImageChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.maxSizeDialog.dismiss();
        this.activity.maxSizeDialog = null;
    }
}
