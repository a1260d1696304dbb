/*
 * Handles a button on a MessageDialog shown by the upload form by dismissing that dialog.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

import com.solrodor.hunter.widget.MessageDialog;

/**
 * 对话框点击监听指示器
 */
class UploadDialogDismissListener implements DialogInterface.OnClickListener {
    final UploadFormActivity activity;
    private final MessageDialog dialog;

    UploadDialogDismissListener(UploadFormActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override public void onClick(DialogInterface parent, int id) {
        // The MessageDialog stored at construction is dismissed, not the parent interface passed
        // to onClick.
        dialog.dismiss();
    }
}
