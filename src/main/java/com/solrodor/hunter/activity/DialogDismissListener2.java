/*
 * Dialog button handler that closes the MessageDialog it was built with, not the interface passed
 * to onClick, and does nothing else.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

import com.solrodor.hunter.widget.MessageDialog;

class DialogDismissListener2 implements android.content.DialogInterface.OnClickListener {
    final HunterPublishInfoActivity activity;
    private final MessageDialog dialog;

    DialogDismissListener2(HunterPublishInfoActivity publishActivity, MessageDialog messageDialog) {
        super();
        activity = publishActivity;
        dialog = messageDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
