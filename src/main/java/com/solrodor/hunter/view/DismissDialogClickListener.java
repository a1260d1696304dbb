/*
 * Button handler for the hint dialog built in MaterialDatabaseFragment.showHint. A press only
 * dismisses the dialog it was created with; the fragment reference and the button index are not
 * used.
 */
package com.solrodor.hunter.view;

import android.content.DialogInterface;

import com.solrodor.hunter.widget.MessageDialog;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final MaterialDatabaseFragment activity;
    private final MessageDialog dialog;

    DismissDialogClickListener(MaterialDatabaseFragment activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
