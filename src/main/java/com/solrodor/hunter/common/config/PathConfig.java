package com.solrodor.hunter.common.config;

import android.os.Environment;

import java.io.File;

/**
 * Local directories of the app, under its files folder on external storage.
 */
public class PathConfig {
    /** Root of the app's files, ending in '/'; local paths are sent relative to it. */
    public static final String ROOT_DIR = new File(Environment.getExternalStorageDirectory(),
            "Android/data/com.solrodor.hunter/files").getPath() + "/";
    public static final String CACHE_DIR = ROOT_DIR + "cache/";
    public static final String VOICE_DIR = ROOT_DIR + "voice/";
    public static final String PHOTO_DIR = ROOT_DIR + "photos/";

    /** The server addresses, as UrlConfig holds them. */
    public static class UrlConfig extends com.solrodor.hunter.common.config.UrlConfig {
    }
}
