package com.solrodor.hunter.activity;

import android.content.DialogInterface;

/**
 * Closes the dialog shown when the image limit is reached and clears the field.
 */
class ImageDialogDismissListener implements DialogInterface.OnClickListener {
    final ImageChooserActivity activity;

    ImageDialogDismissListener(ImageChooserActivity paramImageChooserActivity) {
        this.activity = paramImageChooserActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.maxSizeDialog.dismiss();
        // Clearing the field allows the dialog to be created again next time.
        this.activity.maxSizeDialog = null;
    }
}
