/*
 * Fetches a URL over HttpURLConnection and, for a 200 response, streams the body into the named
 * file in 8 KB chunks after creating its parent directories. Any IOException deletes the file and
 * returns false.
 */
package com.solrodor.hunter.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Downloads a URL into a local file.
 */
public class HttpDownloader {
    private final Context context;

    public HttpDownloader(Context context) {
        this.context = context;
    }

    /** True when the whole body was written to filename. */
    public boolean downloadFile(String url, String filename) {
        HttpURLConnection conn = null;
        File file = new File(filename);
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).setHostnameVerifier(new AllowAllHostnameVerifier(this));
            }
            // Timeouts are in milliseconds: 10 seconds to connect and 30 seconds between reads.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // Any other status returns false before the file is touched, so an existing file stays
            // as it was.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getParentFile is null for a bare file name; the result of mkdirs is ignored, and a
            // failure surfaces when the file is opened.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (IOException e) {
            // Also removes a partly written file; a malformed URL ends here too, as
            // MalformedURLException is an IOException.
            file.delete();
            return false;
        } finally {
            if (conn != null) {
                // Runs on every path, including the early non-200 return.
                conn.disconnect();
            }
        }
    }
}
