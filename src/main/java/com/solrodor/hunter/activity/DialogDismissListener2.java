package com.solrodor.hunter.activity;

import android.content.DialogInterface;

import com.solrodor.hunter.widget.MessageDialog;

/**
 * Only dismisses the dialog it was built with. The onClick arguments and the activity are not
 * used.
 */
class DialogDismissListener2 implements android.content.DialogInterface.OnClickListener {
    final HunterPublishInfoActivity activity;
    private final MessageDialog dialog;

    DialogDismissListener2(HunterPublishInfoActivity hunterpublishinfoactivity, MessageDialog messagedialog) {
        super();
        activity = hunterpublishinfoactivity;
        dialog = messagedialog;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialog.dismiss();
    }
}
