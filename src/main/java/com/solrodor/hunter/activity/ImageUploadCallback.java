/*
 * Receives the result of uploading one publish image. A success, or an already-existing file,
 * marks its key as uploaded, caches the map of uploaded keys and reports success to the owning
 * task. Any other failure reports failure to the task.
 */
package com.solrodor.hunter.activity;

import java.util.HashMap;

import com.solrodor.hunter.common.utils.Logger;

import org.json.JSONObject;

class ImageUploadCallback extends com.upload.sdk.UploadHandler {
    final HunterPublishInfoActivity.UploadTask task;
    private final String key;

    ImageUploadCallback(HunterPublishInfoActivity.UploadTask task, String key) {
        super();
        this.task = task;
        this.key = key;
    }

    @Override
    public void onProgress(long current, long total) {
    }

    @Override
    public void onSuccess(JSONObject response) {
        // A missing key becomes an empty string.
        String uploadedKey = response.optString("key", "");
        Logger.info("Hunter", "HunterPublishInfoActivity->onSuccess, key : " + uploadedKey);
        onKeyUploaded(uploadedKey);
    }

    private void onKeyUploaded(String uploadedKey) {
        if (task.activity.uploadedUrls == null)
            task.activity.uploadedUrls = new HashMap();
        task.activity.uploadedUrls.put(uploadedKey, true);
        // The whole map is cached under the activity's cache key, together with the current time
        // in milliseconds and the map's entry count.
        task.activity.cacheManager.put(task.activity.cacheKey, String.valueOf(System.currentTimeMillis()),
                task.activity.uploadedUrls, task.activity.uploadedUrls.size());
        task.onUploadSuccess();
    }

    @Override
    public void onFailure(Exception e) {
        Logger.info("Hunter", "HunterPublishInfoActivity->onFailure, ex : " + e.getMessage());
        // an already existing file counts as uploaded
        if (e.getMessage() != null && e.getMessage().contains("file exists"))
            onKeyUploaded(key);
        else
            task.onUploadFailed();
    }
}
