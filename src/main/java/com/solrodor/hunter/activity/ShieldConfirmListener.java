/*
 * Confirm button of the shield dialog. It calls fetchUserInfo with the contact's followerId, then
 * closes the dialog.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

import com.solrodor.hunter.widget.MessageDialog;

class ShieldConfirmListener implements android.content.DialogInterface.OnClickListener {
    final ChatMenuItemClickListener parent;
    private final MessageDialog dialog;

    ShieldConfirmListener(ChatMenuItemClickListener menuListener, MessageDialog messageDialog) {
        super();
        parent = menuListener;
        dialog = messageDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        parent.activity.fetchUserInfo(parent.activity.contact.followerId);
        dialog.dismiss();
    }
}
