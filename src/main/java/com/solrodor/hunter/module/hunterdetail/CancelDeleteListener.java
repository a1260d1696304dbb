/*
 * Handles the negative button of the delete confirmation dialog built by DeleteNewsListener; it
 * only dismisses that dialog, so no request is sent and the list is unchanged.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.content.DialogInterface;

import com.solrodor.hunter.widget.MessageDialog;

/**
 * The Class CancelDeleteListener.
 */
class CancelDeleteListener implements DialogInterface.OnClickListener {

    private final MessageDialog dialog;
    final DeleteNewsListener owner;

    CancelDeleteListener(DeleteNewsListener owner, MessageDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();

    }
}
