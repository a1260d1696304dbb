package com.solrodor.hunter.common.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * Local file helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean exists(String path) {
        // A null or empty path gives false without touching the file system.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Creates the directory and its parents; true when it exists afterwards. */
    public static boolean makeDirs(String path) {
        File dir = new File(path);
        // isDirectory is checked first because mkdirs returns false for a directory that already
        // exists. A plain file at path gives false.
        return dir.isDirectory() || dir.mkdirs();
    }
}
