/*
 * Static pass-throughs to android.util.Log at debug, info, warn and error level; debug and log
 * both write at debug level, and info and i both write at info.
 */
package com.solrodor.hunter.common.utils;

import android.util.Log;

/**
 * Log output of the app, through android.util.Log.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
