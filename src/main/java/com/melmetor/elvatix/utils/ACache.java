/*
 * Persists Serializable values as Java-serialized files in a folder under the app cache dir. get
 * creates the folder, put overwrites a key's file, and getAsObject reads the file back; every
 * failure is logged and becomes a no-op or null.
 */
package com.melmetor.elvatix.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small file cache under the app's cache dir: one folder per cache name, one file per key.
 */
public class ACache {
    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static ACache get(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, Serializable value) {
        // Overwrites any earlier value; a failed write is only logged, so callers cannot tell that
        // it happened.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(newFile(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            Logs.e("ACache put", key, e);
        }
    }

    /**
     * Null when nothing is stored under the key or it cannot be read back.
     */
    public Object getAsObject(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            Logs.e("ACache get", key, e);
            return null;
        }
    }

    private File newFile(String key) {
        // Files are named by the key's hashCode in decimal; for example, key "a" gives file 97.
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }
}
