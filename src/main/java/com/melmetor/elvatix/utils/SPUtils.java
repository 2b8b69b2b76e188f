/*
 * Wraps one private SharedPreferences file chosen by name, with typed getters and put methods that
 * write asynchronously.
 */
package com.melmetor.elvatix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by file name.
 */
public class SPUtils {
    private static final String DEFAULT_NAME = "jjyx_sp";
    private final SharedPreferences mPreferences;

    private SPUtils(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static SPUtils getInstance(Context context) {
        return getInstance(context, DEFAULT_NAME);
    }

    public static SPUtils getInstance(Context context, String name) {
        // Returns a new wrapper on each call, but Android hands back the same SharedPreferences
        // object for a given name within a process, so wrappers share data.
        return new SPUtils(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    /**
     * Null when the key is absent.
     */
    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void put(String key, String value) {
        // apply returns before the disk write, but reads in this process already see the value.
        mPreferences.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
