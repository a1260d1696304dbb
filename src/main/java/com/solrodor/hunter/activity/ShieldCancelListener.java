/*
 * Cancel button of the shield confirmation dialog; it only dismisses the MessageDialog it was
 * built with, leaving the contact as it was.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

import com.solrodor.hunter.widget.MessageDialog;

class ShieldCancelListener implements android.content.DialogInterface.OnClickListener {
    final ChatMenuItemClickListener parent;
    private final MessageDialog dialog;

    ShieldCancelListener(ChatMenuItemClickListener parent, MessageDialog dialog) {
        super();
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
