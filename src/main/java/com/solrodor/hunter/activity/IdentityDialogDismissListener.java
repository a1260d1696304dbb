/*
 * Dialog button listener that dismisses the activity's forceChooseDialog and sets the field to
 * null, so the field no longer refers to the closed dialog.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

class IdentityDialogDismissListener implements DialogInterface.OnClickListener {
    final IdentityChooserActivity activity;

    IdentityDialogDismissListener(IdentityChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.forceChooseDialog.dismiss();
        this.activity.forceChooseDialog = null;
    }
}
