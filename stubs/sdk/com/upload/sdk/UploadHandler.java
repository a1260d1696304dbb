/*
 * Stand-in for the upload SDK's result handler (com.upload.sdk.UploadHandler; the SDK also ships
 * it as com.a.a.c, com.fileupload.core.UploadHandler and com.upload.core.UploadCallback, whose
 * users are pointed here). com.uploader.storage.FileUploader calls it on the main thread:
 * onProgress while the file goes out, then onSuccess with the server's JSON answer ({"key":..})
 * or onFailure with the server's error text as the exception message.
 */
package com.upload.sdk;

import org.json.JSONObject;

public abstract class UploadHandler {

    public abstract void onProgress(long bytesWritten, long totalSize);

    public abstract void onSuccess(JSONObject response);

    public abstract void onFailure(Exception ex);
}
