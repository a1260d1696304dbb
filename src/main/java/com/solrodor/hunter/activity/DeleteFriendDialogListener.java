/*
 * Dialog button listener that requests the contact's user status by passing the contact's
 * followerId to fetchUserStatus, then dismisses the MessageDialog it was built with.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

import com.solrodor.hunter.widget.MessageDialog;

class DeleteFriendDialogListener implements DialogInterface.OnClickListener {
    final IMChatActivity activity;
    private final MessageDialog dialog;

    DeleteFriendDialogListener(IMChatActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface,
                        int which) {
        // The status request is started before the dialog is dismissed.
        this.activity.fetchUserStatus(this.activity.contact.followerId);
        this.dialog.dismiss();
    }
}
