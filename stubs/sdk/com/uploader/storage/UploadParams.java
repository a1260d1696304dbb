/*
 * Stand-in for the upload SDK's parameters (com.uploader.storage.UploadParams; also shipped as
 * com.a.c.d, com.upload.io.UploadParams and com.uploader.core.UploadParams, whose users are
 * pointed here): extra form fields sent with the file, e.g. "x:a".
 */
package com.uploader.storage;

import java.util.Map;

public class UploadParams {

    public Map<String, String> params;
}
