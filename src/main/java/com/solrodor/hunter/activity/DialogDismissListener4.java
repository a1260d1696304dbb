/*
 * On dismiss, dismisses the activity's optionDialog if still referenced, then nulls the field; the
 * null check lets it run after the click listeners have already cleared the dialog.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

class DialogDismissListener4 implements DialogInterface.OnDismissListener {
    final AddressManagerActivity activity;

    DialogDismissListener4(AddressManagerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.optionDialog != null) {
            activity.optionDialog.dismiss();
        }
        activity.optionDialog = null;
    }
}
