/*
 * Downloads the update APK on the thread that runs it and writes it to apkDir. Progress and
 * completion are reported to UpdateManager's handler as messages 1 and 2, and UpdateHandler then
 * updates the dialog and starts the install. The loop stops when the stream ends or when
 * downloadCancelled is set. The finally block deletes an incomplete file and resets the flag for
 * the next attempt.
 */
package com.solrodor.hunter.activity;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载新版本
 */
class UpdateDownloadTask implements Runnable {

    final UpdateManager manager;

    UpdateDownloadTask(UpdateManager manager) {
        this.manager = manager;
    }

    @Override public void run() {
        // Stays false unless the end of the stream is reached, and the finally block relies on it
        // to decide cleanup.
        boolean completed = false;
        File apkFile = null;
        try {
            URL url = new URL(manager.downloadUrl); // url地址
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            // The server-reported length is the divisor for the progress percentage.
            int fileLength = conn.getContentLength();

            InputStream is = conn.getInputStream();
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断有无SD卡
                manager.showNoSdCardDialog(manager.context);
            }
            File fileDir = new File(manager.apkDir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            // The path is stored on the manager because installApk, run from the handler, needs it
            // after the download.
            manager.apkPath = manager.apkDir + manager.buildApkFileName();
            apkFile = new File(manager.apkPath);
            // Any earlier file at the same path is deleted so the new download does not mix with
            // old bytes.
            if (apkFile.exists()) {
                apkFile.delete();
            }
            FileOutputStream fos = new FileOutputStream(manager.apkPath);
            int count = 0;
            byte[] buf = new byte[1024];
            do {
                int numRead = is.read(buf);
                count += numRead;
                // The percentage is computed as a float before scaling. For example, 512 of 2048
                // bytes gives 0.25 × 100 = 25.
                manager.downloadProgress = (int) (((float) count / fileLength) * 100);
                // 更新进度
                manager.handler.sendEmptyMessage(1);
                // A read of zero or less marks the end of the stream. Only this path sets
                // completed and sends message 2, which triggers the install.
                if (numRead <= 0) {
                    completed = true;
                    manager.progressDialog.dismiss();
                    // 下载完成通知安装
                    manager.handler.sendEmptyMessage(2);
                    break;
                }
                fos.write(buf, 0, numRead);
            } while (!manager.downloadCancelled);
            fos.close();
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // After a cancel or an error the partial APK is removed. The dialog is dismissed here
            // only when the user did not cancel.
            if (!completed) {
                if (apkFile != null) {
                    apkFile.delete();
                }
                if (!manager.downloadCancelled) {
                    manager.progressDialog.dismiss();
                }
            }
            // The flag is reset in every case so a later download is not stopped at once.
            manager.downloadCancelled = false;
        }
    }

}
