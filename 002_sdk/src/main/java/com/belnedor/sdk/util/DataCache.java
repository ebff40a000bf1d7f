/*
 * Holds one process-wide map from string keys to arbitrary objects behind a lazily created
 * singleton; callers get it with getInstance, then store with put2 and read with get2, both
 * reaching the map the constructor built through its soft reference.
 */
package com.belnedor.sdk.util;

import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class DataCache {
    private static DataCache instance = null;
    private static Object lock = new Object();
    private HashMap<String, Object> cache;
    private SoftReference<HashMap<String, Object>> cacheRef;

    public static DataCache getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new DataCache();
            }
        }
        return instance;
    }

    private DataCache() {
        cache = new HashMap<String, Object>();
        cacheRef = new SoftReference<HashMap<String, Object>>(cache);
    }


    public Object get2(String key) {
        // A null or empty key returns null without reading the map.
        if(TextUtils.isEmpty(key))
            return null;

        if (cacheRef == null)
            return null;
        return cacheRef.get().get(key);
    }


    public void put2(String key, Object value) {
        if (cacheRef != null) {
            cacheRef.get().put(key, value);
        }
    }
}
