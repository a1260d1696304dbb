package com.solrodor.hunter.common.cache;

import android.content.Context;

import java.io.File;

/**
 * The signed-in user's own kept objects (drafts, uploaded picture states): one CacheManager store
 * a user, in the app's files folder.
 */
public class LocalCache {
    private static LocalCache instance;

    private final File root;
    private String userId;
    private CacheManager store;

    LocalCache(File root) {
        this.root = root;
    }

    public static synchronized LocalCache getInstance(Context context) {
        if (instance == null) {
            instance = new LocalCache(new File(context.getApplicationContext().getFilesDir(), "local"));
        }
        return instance;
    }

    /** Switches to the given user's store. */
    public synchronized void setUserId(String userId) {
        if (store == null || (userId == null ? this.userId != null : !userId.equals(this.userId))) {
            this.userId = userId;
            store = new CacheManager(new File(root, String.valueOf(userId)));
        }
    }

    public synchronized Object get(String key) {
        return store().get(key);
    }

    public synchronized void put(String key, Object value) {
        store().put(key, value);
    }

    /** Keeps value under key; time is when it was made and count the number of entries in it. */
    public synchronized void put(String key, String time, Object value, int count) {
        store().put(key, value);
    }

    private CacheManager store() {
        if (store == null) {
            setUserId(null);
        }
        return store;
    }
}
