/*
 * Stand-in for the share SDK's logger (com.umeng.socom.Log): writes to android.util.Log.
 */
package com.umeng.socom;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
