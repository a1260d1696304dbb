/*
 * On cancel, dismisses the activity's optionDialog if one is still held and always clears the
 * field, so a second call finds null and only clears it again.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    final AddressManagerActivity activity;

    DialogCancelListener2(AddressManagerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.optionDialog != null) {
            activity.optionDialog.dismiss();
        }
        activity.optionDialog = null;
    }
}
