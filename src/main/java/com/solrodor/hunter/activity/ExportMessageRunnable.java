/*
 * Downloads the selected message's media on a worker thread. It then hands the resulting path to
 * the chat handler as message 9, with the path in obj.
 */
package com.solrodor.hunter.activity;

import android.os.Message;

class ExportMessageRunnable implements Runnable {
    final ExportMessageListener listener;

    ExportMessageRunnable(ExportMessageListener exportListener) {
        super();
        listener = exportListener;
    }

    @Override
    public void run() {
        String path = listener.activity.chatManager.downloadMedia(listener.activity.selectedMessage);
        // With no handler, the downloaded path is dropped.
        if (listener.activity.handler != null) {
            Message message = listener.activity.handler.obtainMessage(9);
            message.obj = path;
            listener.activity.handler.sendMessage(message);
        }
    }
}
