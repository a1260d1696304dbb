/*
 * Handles the confirm button of the address editor's exit dialog: it closes the dialog, clears the
 * activity's reference to it, hides the soft keyboard and finishes the activity.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

/**
 * 地址对话框确认点击监听
 */
class AddressDialogConfirmListener implements DialogInterface.OnClickListener {
    final AddressEditActivity activity;

    AddressDialogConfirmListener(AddressEditActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        activity.exitDialog.dismiss();
        // Clearing the field lets the activity open a new exit dialog the next time one is needed.
        activity.exitDialog = null;
        activity.hideKeyboard();
        activity.finishWithAnimation();
    }

}
