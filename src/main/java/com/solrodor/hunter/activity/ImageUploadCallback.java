package com.solrodor.hunter.activity;

import java.util.HashMap;

import com.solrodor.hunter.common.utils.Logger;

import org.json.JSONObject;

/**
 * Upload callback. key is the upload key used when a failure means the file is already stored.
 */
class ImageUploadCallback extends com.upload.sdk.UploadHandler {
    final HunterPublishInfoActivity.UploadTask task;
    private final String key;

    ImageUploadCallback(HunterPublishInfoActivity.UploadTask uploadtask, String s) {
        super();
        task = uploadtask;
        key = s;
    }

    @Override
    public void onProgress(long l, long l1) {
    }

    @Override
    public void onSuccess(JSONObject jsonobject) {
        String s = jsonobject.optString("key", "");
        Logger.info("Hunter", (new StringBuilder("HunterPublishInfoActivity->onSuccess, key : ")).append(s).toString());
        onKeyUploaded(s);
    }

    /**
     * Marks the key uploaded and saves the whole map, with a timestamp and count, under the
     * activity's cacheKey before the task is told.
     */
    private void onKeyUploaded(String s) {
        // The map is created on first success.
        if (task.activity.uploadedUrls == null)
            task.activity.uploadedUrls = new HashMap();
        task.activity.uploadedUrls.put(s, true);
        task.activity.cacheManager.put(task.activity.cacheKey, String.valueOf(System.currentTimeMillis()),
                task.activity.uploadedUrls, task.activity.uploadedUrls.size());
        task.onUploadSuccess();
    }

    /**
     * Logs the failure. Only a "file exists" message is treated as success, using the key passed
     * in.
     */
    @Override
    public void onFailure(Exception exception) {
        Logger.info("Hunter", (new StringBuilder("HunterPublishInfoActivity->onFailure, ex : ")).append(exception.getMessage()).toString());
        // an already existing file counts as uploaded
        if (exception.getMessage() != null && exception.getMessage().contains("file exists"))
            onKeyUploaded(key);
        else
            task.onUploadFailed();
    }
}
