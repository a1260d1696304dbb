/*
 * Receives the upload SDK's result for one image of an UploadTask. A success, or a failure whose
 * message contains "file exists", records the file key in the activity's map of uploaded keys,
 * saves that map to the activity's cache and tells the task it succeeded. Any other failure
 * reports failure to the task.
 */
package com.solrodor.hunter.activity;

import com.upload.sdk.UploadHandler;
import com.solrodor.hunter.common.utils.Logger;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 上传图片回调
 */
class UploadCallback extends UploadHandler {

    final UploadFormActivity.UploadTask uploadItem;
    private final String fileKey;

    UploadCallback(UploadFormActivity.UploadTask uploadItem, String fileKey) {
        this.uploadItem = uploadItem;
        this.fileKey = fileKey;
    }

    @Override public void onProgress(long bytesWritten, long totalSize) {

    }

    @Override public void onSuccess(JSONObject response) {
        // A response with no "key" field is recorded under the empty string.
        String key = response.optString("key", "");
        Logger.debug("Hunter", "UploadFormActivity->onSuccess, key : " + key);
        recordUploadedKey(key);
    }

    /**
     * Shared by both success paths so an already-uploaded file is recorded like a new upload.
     */
    private void recordUploadedKey(String key) {
        // The map is created on first use, so the activity can start with it null.
        if (uploadItem.activity.cachedUploads == null) {
            uploadItem.activity.cachedUploads = new HashMap<>();
        }
        // Keys act as a set. Recording the same key twice leaves one entry.
        uploadItem.activity.cachedUploads.put(key, true);
        // The whole map is written back under picturesKey with the current time in milliseconds
        // and the entry count, each time a key is recorded.
        uploadItem.activity.cache.put(uploadItem.activity.picturesKey,
                String.valueOf(System.currentTimeMillis()),
                uploadItem.activity.cachedUploads, uploadItem.activity.cachedUploads.size());
        uploadItem.onUploadSuccess();
    }

    @Override public void onFailure(Exception ex) {
        Logger.debug("Hunter", "UploadFormActivity->onFailure, ex : " + ex.getMessage());
        // A "file exists" failure counts as a success and is recorded under the fileKey given at
        // construction, because no response key is available.
        if (ex.getMessage() != null && ex.getMessage().contains("file exists")) {
            recordUploadedKey(fileKey);
        } else {
            uploadItem.onUploadFailure();
        }
    }

}
