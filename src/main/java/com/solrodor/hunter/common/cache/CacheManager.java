package com.solrodor.hunter.common.cache;

import android.content.Context;

import com.solrodor.hunter.common.utils.SerializeUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps objects under a key, in memory and in a file of the app's cache folder, so what one launch
 * stored (area codes, complaint reasons, categories) is there for the next one. Values must be
 * Serializable.
 */
public class CacheManager {
    private static CacheManager instance;

    private final Map<String, Object> memory = new HashMap<String, Object>();
    private final File dir;

    CacheManager(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(new File(context.getApplicationContext().getCacheDir(), "objects"));
        }
        return instance;
    }

    /** The object kept under key, or null. */
    public synchronized Object get(String key) {
        Object value = memory.get(key);
        if (value == null) {
            File file = new File(dir, key);
            if (file.exists()) {
                value = SerializeUtils.readObject(file.getPath());
                if (value != null) {
                    memory.put(key, value);
                }
            }
        }
        return value;
    }

    /** Keeps value under key; a null value removes the key. */
    public synchronized void put(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        memory.put(key, value);
        SerializeUtils.writeObject(new File(dir, key).getPath(), value);
    }

    public synchronized void remove(String key) {
        memory.remove(key);
        new File(dir, key).delete();
    }
}
