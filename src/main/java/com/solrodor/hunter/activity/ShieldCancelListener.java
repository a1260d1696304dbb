package com.solrodor.hunter.activity;

import android.content.DialogInterface;

import com.solrodor.hunter.widget.MessageDialog;

/**
 * Cancel only closes the dialog.
 */
class ShieldCancelListener implements android.content.DialogInterface.OnClickListener {
    final ChatMenuItemClickListener parent;
    private final MessageDialog dialog;

    ShieldCancelListener(ChatMenuItemClickListener chatmenuitemclicklistener, MessageDialog messagedialog) {
        super();
        parent = chatmenuitemclicklistener;
        dialog = messagedialog;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialog.dismiss();
    }
}
