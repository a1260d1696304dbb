/*
 * Handles a retry button by closing the current dialog and showing the update dialog again. It
 * uses the context saved at construction, not the dialog's own.
 */
package com.solrodor.hunter.activity;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 猎人通用更新重试监听指示器
 */
class UpdateRetryListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;
    private final Context context;

    UpdateRetryListener(UpdateManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        manager.showUpdateDialog(context);
    }
}
