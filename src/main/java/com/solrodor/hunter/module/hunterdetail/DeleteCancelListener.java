/*
 * Closes the delete-confirmation dialog built by DeleteClickListener when its negative button is
 * pressed. Nothing is deleted and no list or adapter is touched.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.content.DialogInterface;

import com.solrodor.hunter.widget.MessageDialog;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final DeleteClickListener owner;
    private final MessageDialog dialog;

    DeleteCancelListener(DeleteClickListener owner2, MessageDialog dialog2) {
        this.owner = owner2;
        this.dialog = dialog2;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        this.dialog.dismiss();
    }
}
