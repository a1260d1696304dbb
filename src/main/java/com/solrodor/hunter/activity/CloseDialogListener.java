/*
 * Dialog button listener that dismisses the MessageDialog it was constructed with and takes no
 * other action on the chat activity.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

import com.solrodor.hunter.widget.MessageDialog;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final IMChatActivity activity;
    private final MessageDialog dialog;

    CloseDialogListener(IMChatActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.dismiss();
    }
}
