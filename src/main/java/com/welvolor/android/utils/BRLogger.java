/*
 * Writes debug and warning lines under the tag BRSdk.
 */
package com.welvolor.android.utils;

import android.util.Log;

/**
 * Description: SDK 日志，tag 为 BRSdk
 */
public class BRLogger {
    private static final String TAG = "BRSdk";

    public static void d(Object... msgs) {
        StringBuilder builder = new StringBuilder();
        for (Object msg : msgs) {
            // append(Object) prints null as null, and the trailing space is trimmed, e.g.
            // d("onPay", 5) logs onPay 5.
            builder.append(msg).append(' ');
        }
        Log.d(TAG, builder.toString().trim());
    }

    public static void w(Throwable th, String msg) {
        Log.w(TAG, msg, th);
    }
}
