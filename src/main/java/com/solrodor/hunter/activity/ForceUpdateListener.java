/*
 * Handles the force-update dialog's button. It closes the dialog, then exits the app if
 * forceUpdate is "1" and otherwise moves on to the next page.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

/**
 * 猎人强制更新监听指示器
 */
class ForceUpdateListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;

    ForceUpdateListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Any value other than "1", such as "0", is treated as optional and continues to the next
        // page.
        if (manager.forceUpdate.equals("1")) { // 强制更新
            manager.exitApp();
        } else {
            manager.enterNextPage();
        }
    }
}
