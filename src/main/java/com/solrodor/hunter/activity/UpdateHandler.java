/*
 * Applies UpdateDownloadTask's messages on the handler's thread. Message 1 copies downloadProgress
 * into the progress dialog, and message 2 closes the dialog and installs the downloaded APK.
 */
package com.solrodor.hunter.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 更新UI指示器
 */
class UpdateHandler extends Handler {
    final UpdateManager manager;

    UpdateHandler(UpdateManager manager) {
        this.manager = manager;
    }

    @Override public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                manager.progressDialog.setProgress(manager.downloadProgress); // 将值传递给progressbar
                break;
            case 2:
                // The dialog may be missing at this point, so it is null-checked before dismiss,
                // unlike case 1.
                if (null != manager.progressDialog) {
                    manager.progressDialog.dismiss(); // 取消下载框
                }
                // Installing follows message 2, which the download task sends only after reading
                // to the end of the stream.
                manager.installApk(); // 下载完成则进行安装
                break;
            default:
                break;
        }
    }
}
