/*
 * Button listener for the up-to-date message in UpdateVersionCallback. It only dismisses the
 * MessageDialog it was built with, whichever button was pressed.
 */
package com.solrodor.hunter.view;

import android.content.DialogInterface;

import com.solrodor.hunter.widget.MessageDialog;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final UpdateVersionCallback owner;
    private final MessageDialog dialog;

    DismissDialogListener(UpdateVersionCallback $owner, MessageDialog dialog) {
        owner = $owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
