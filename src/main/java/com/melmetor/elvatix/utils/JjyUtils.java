/*
 * Lazily created singleton whose constructor loads the elvatix-lib native library backing
 * sigCheck. add and print are plain Java.
 */
package com.melmetor.elvatix.utils;

import android.content.Context;

public class JjyUtils {
    private static JjyUtils mjjyUtils = null;

    public static JjyUtils getInstance() {
        if (mjjyUtils == null)
            mjjyUtils = new JjyUtils();
        return mjjyUtils;
    }

    private JjyUtils() {
        System.loadLibrary("elvatix-lib");
    }

    public int add(int a, int b) {
        return a + b;
    }

    public void print() {
        Logs.e("mmm", "123456");
    }

    public native boolean sigCheck(Context context);

}
