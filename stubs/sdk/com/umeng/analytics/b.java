/*
 * Stand-in for the analytics SDK's agent under its obfuscated name (com.umeng.analytics.b),
 * called from BaseActivity (b: resume, a: pause) and SplashActivity (d: at start). Analytics go to
 * the maker's servers, which are not part of this build: nothing is recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class b {

    /** Page paused. */
    public static void a(Context context) {
    }

    /** Page resumed. */
    public static void b(Context context) {
    }

    /** App started. */
    public static void d(Context context) {
    }
}
