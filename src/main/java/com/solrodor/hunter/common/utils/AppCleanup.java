package com.solrodor.hunter.common.utils;

import android.content.Context;

import com.solrodor.hunter.common.network.ImageLoaderFactory;

/**
 * Frees what the app holds in memory before it exits.
 */
public class AppCleanup {
    private static AppCleanup instance;
    private final Context context;

    private AppCleanup(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppCleanup getInstance(Context context) {
        if (instance == null) {
            instance = new AppCleanup(context);
        }
        return instance;
    }

    public void cleanUp() {
        ImageLoaderFactory.getInstance(context).clearCache();
    }
}
