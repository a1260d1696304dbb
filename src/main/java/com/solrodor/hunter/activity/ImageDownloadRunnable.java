/*
 * Downloads the profile's current head image into the temp photo folder. On success it records the
 * file as croppedPath, which makes the finish button upload that file instead of submitting
 * directly.
 */
package com.solrodor.hunter.activity;

import android.text.TextUtils;

import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.common.utils.HttpDownloader;

import java.io.File;

class ImageDownloadRunnable implements Runnable {
    final HunterUpdateInfoActivity activity;

    ImageDownloadRunnable(HunterUpdateInfoActivity updateInfoActivity) {
        super();
        activity = updateInfoActivity;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(activity.imageUrl)) {
            File file;
            String path;
            HttpDownloader downloader;
            boolean downloaded;
            file = new File(HunterUpdateInfoActivity.TEMP_PHOTO_DIR);
            // The folder is created first so the download has somewhere to write.
            if (file != null && !file.exists())
                file.mkdirs();
            // Naming the file by the md5 of the URL gives each URL one fixed file, so repeated
            // runs overwrite it.
            path = HunterUpdateInfoActivity.TEMP_PHOTO_DIR + CacheKeyUtils.md5(activity.imageUrl);
            downloader = new HttpDownloader(activity.context);
            downloaded = downloader.downloadFile(activity.imageUrl, path);
            if (downloaded)
                activity.croppedPath = path;
        }
    }
}
