/*
 * Closes the message menu and runs the media export on a new thread, so the download in
 * ExportMessageRunnable stays off the UI thread.
 */
package com.solrodor.hunter.activity;

import android.view.View;

class ExportMessageListener implements android.view.View.OnClickListener {
    final IMChatActivity activity;

    ExportMessageListener(IMChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.menuDialog.dismiss();
        activity.menuDialog = null;
        (new Thread(new ExportMessageRunnable(this))).start();
    }
}
