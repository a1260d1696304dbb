/*
 * Handles the cancel button of the address editor's exit dialog by closing it and clearing the
 * reference, so the user stays on the edit screen.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

/**
 * 地址对话框取消点击监听
 */
class AddressDialogDismissListener implements DialogInterface.OnClickListener {
    final AddressEditActivity activity;

    AddressDialogDismissListener(AddressEditActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        activity.exitDialog.dismiss();
        activity.exitDialog = null;
    }

}
