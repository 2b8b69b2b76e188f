/*
 * Stores the float view's side and coordinates in their own private preferences file.
 */
package com.melmetor.elvatix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The float button's docking side and position, kept between runs.
 */
public class PreferebceManager {
    private static final String NAME = "merge_float_view";
    private final SharedPreferences mPreferences;

    public PreferebceManager(Context context) {
        mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean isDisplayRight() {
        // Defaults to the left side until setDisplayRight is first called.
        return mPreferences.getBoolean("isDisplayRight", false);
    }

    public void setDisplayRight(boolean right) {
        // apply writes asynchronously; the new value is readable at once within this process.
        mPreferences.edit().putBoolean("isDisplayRight", right).apply();
    }

    public void setFloatX(float x) {
        mPreferences.edit().putFloat("floatX", x).apply();
    }

    public float getFloatY() {
        // Returns 0 when no Y position has been saved yet.
        return mPreferences.getFloat("floatY", 0f);
    }

    public void setFloatY(float y) {
        mPreferences.edit().putFloat("floatY", y).apply();
    }
}
