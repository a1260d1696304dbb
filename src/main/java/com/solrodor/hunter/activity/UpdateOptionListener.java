/*
 * Handles the update dialog's option button. It closes the dialog, then exits the app when
 * forceUpdate is "1" and otherwise moves on to the next page.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

/**
 * 猎人选择监听指示器
 */
class UpdateOptionListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;

    UpdateOptionListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Only the exact string "1" forces the exit. Any other value continues into the app.
        if (manager.forceUpdate.equals("1")) { // 强制更新
            manager.exitApp();
        } else {
            manager.enterNextPage();
        }
    }
}
