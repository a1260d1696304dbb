/*
 * Handles the cancel button during an update download. It closes the dialog, raises the
 * downloadCancelled flag that UpdateDownloadTask checks, and lets the app continue to the next
 * page.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

/**
 * 取消安装
 */
class UpdateCancelListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;

    UpdateCancelListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The download loop runs while this flag is false, so setting it ends the loop after the
        // current chunk.
        manager.downloadCancelled = true;
        manager.enterNextPage();
    }
}
