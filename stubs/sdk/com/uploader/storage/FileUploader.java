/*
 * Stand-in for the upload SDK's file uploader (com.uploader.storage.FileUploader; also shipped
 * as com.a.c.a, com.upload.io.FileUploader and com.uploader.core.FileUploader, whose users are
 * pointed here). Own code, written from its callers (CabinetActivity, IMChatActivity,
 * HunterUpdateInfoActivity, HunterPublishInfoActivity, CreateCabinetActivity,
 * UploadFormActivity). A working client: upload sends the file over HTTP on a thread of its own
 * and answers on the main thread.
 *
 * HTTP contract (the stub server's upload target):
 *   POST <upload url>   system property hunter.uploadUrl, default http://127.0.0.1:8080/upload
 *   Content-Type: multipart/form-data; boundary=...
 *   form fields: "token" (TokenGenerator.createToken), "key" (the name the file is stored under),
 *                each entry of UploadParams.params (e.g. "x:a"), and last "file": the file's
 *                bytes (filename = the local file name, Content-Type application/octet-stream).
 *   answer: 200 with a JSON object holding at least {"key":"<key>"} -> success with that object;
 *           any other status -> failure, the body {"error":"<text>"} giving the message (a key
 *           already stored answers 614 {"error":"file exists"}, which callers count as stored).
 */
package com.uploader.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.upload.sdk.UploadHandler;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

public class FileUploader {

    public static final String UPLOAD_URL_PROPERTY = "hunter.uploadUrl";
    public static final String DEFAULT_UPLOAD_URL = "http://127.0.0.1:8080/upload";

    /** Callback with the key: progress, then success or failed with the server's answer text. */
    public interface UploadListener {
        void progress(String key, long current, long length);

        void success(String key, String responseInfo);

        void failed(String key, String responseInfo);
    }

    /** Callback in two steps: the request started, then it finished with the answer text. */
    public interface UploadCallback {
        void onRequestStart();

        void onRequestFinished(boolean isSuccess, String message);
    }

    public static void upload(Context context, String token, String key, Uri file,
            UploadParams params, final UploadHandler handler) {
        start(context, token, key, file, params, new Answer() {
            @Override
            void progress(long current, long total) {
                handler.onProgress(current, total);
            }

            @Override
            void finished(int status, String body, Exception error) {
                if (error == null && status == 200) {
                    try {
                        handler.onSuccess(new JSONObject(body));
                        return;
                    } catch (Exception e) {
                        error = e;
                    }
                }
                handler.onFailure(error != null ? error : new Exception(errorText(body)));
            }
        });
    }

    public static void upload(Context context, String token, final String key, Uri file,
            UploadParams params, final UploadListener listener) {
        start(context, token, key, file, params, new Answer() {
            @Override
            void progress(long current, long total) {
                listener.progress(key, current, total);
            }

            @Override
            void finished(int status, String body, Exception error) {
                if (error == null && status == 200) {
                    listener.success(key, body);
                } else {
                    listener.failed(key, error != null ? String.valueOf(error.getMessage()) : body);
                }
            }
        });
    }

    public static void upload(Context context, String token, String key, Uri file,
            UploadParams params, final UploadCallback callback) {
        callback.onRequestStart();
        start(context, token, key, file, params, new Answer() {
            @Override
            void progress(long current, long total) {
            }

            @Override
            void finished(int status, String body, Exception error) {
                if (error == null && status == 200) {
                    callback.onRequestFinished(true, body);
                } else {
                    callback.onRequestFinished(false,
                            error != null ? String.valueOf(error.getMessage()) : body);
                }
            }
        });
    }

    private abstract static class Answer {
        abstract void progress(long current, long total);

        abstract void finished(int status, String body, Exception error);
    }

    private static String errorText(String body) {
        try {
            return new JSONObject(body).optString("error", body);
        } catch (Exception e) {
            return body;
        }
    }

    private static void start(final Context context, final String token, final String key,
            final Uri file, final UploadParams params, final Answer answer) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String body = null;
                Exception error = null;
                try {
                    byte[] data = read(context, file);
                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            System.getProperty(UPLOAD_URL_PROPERTY, DEFAULT_UPLOAD_URL))
                            .openConnection();
                    try {
                        status = post(connection, token, key, file, params, data, main, answer);
                        InputStream in = status >= 400 ? connection.getErrorStream()
                                : connection.getInputStream();
                        body = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    error = e;
                }
                final int finalStatus = status;
                final String finalBody = body;
                final Exception finalError = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.finished(finalStatus, finalBody, finalError);
                    }
                });
            }
        }, "upload-" + key);
        thread.setDaemon(true);
        thread.start();
    }

    private static int post(HttpURLConnection connection, String token, String key, Uri file,
            UploadParams params, byte[] data, Handler main, final Answer answer)
            throws IOException {
        String boundary = "----upload" + UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        field(head, boundary, "token", token);
        field(head, boundary, "key", key);
        if (params != null && params.params != null) {
            for (Map.Entry<String, String> entry : params.params.entrySet()) {
                field(head, boundary, entry.getKey(), entry.getValue());
            }
        }
        String name = file.getLastPathSegment() == null ? key : file.getLastPathSegment();
        head.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                + name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        byte[] headBytes = head.toByteArray();

        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(60000);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setFixedLengthStreamingMode(headBytes.length + data.length + tail.length);
        final long total = data.length;
        OutputStream out = connection.getOutputStream();
        out.write(headBytes);
        int chunk = 16 * 1024;
        for (int offset = 0; offset < data.length; offset += chunk) {
            int length = Math.min(chunk, data.length - offset);
            out.write(data, offset, length);
            final long written = offset + length;
            main.post(new Runnable() {
                @Override
                public void run() {
                    answer.progress(written, total);
                }
            });
        }
        out.write(tail);
        out.flush();
        out.close();
        return connection.getResponseCode();
    }

    private static void field(ByteArrayOutputStream out, String boundary, String name,
            String value) throws IOException {
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
                + "\"\r\n\r\n" + (value == null ? "" : value) + "\r\n")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] read(Context context, Uri file) throws IOException {
        InputStream in;
        if (file.getScheme() == null || "file".equals(file.getScheme())) {
            in = new FileInputStream(new File(file.getPath()));
        } else {
            in = context.getContentResolver().openInputStream(file);
        }
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
