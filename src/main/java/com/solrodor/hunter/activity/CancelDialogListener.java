/*
 * Dialog button listener that dismisses the MessageDialog it was built with, whichever button was
 * pressed.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

import com.solrodor.hunter.widget.MessageDialog;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final IMChatActivity activity;
    private final MessageDialog dialog;

    CancelDialogListener(IMChatActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface,
                        int which) {
        // The stored dialog is dismissed rather than the DialogInterface argument, so the listener
        // always acts on the dialog it was paired with.
        this.dialog.dismiss();
    }
}
