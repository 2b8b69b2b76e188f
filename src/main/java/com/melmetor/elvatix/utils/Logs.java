/*
 * Joins any number of objects into one space-separated message and writes it to Android's log
 * under the Merge tag, at error or info level.
 */
package com.melmetor.elvatix.utils;

import android.util.Log;

public class Logs {

    public static final String TAG = "Merge";
    private static final boolean DEBUG = true;

    public static final void e(Object... objs) {

        if (null == objs || objs.length <= 0) {
            Log.e(TAG, "args is empty");
            return;
        }

        final StringBuilder sbStr = new StringBuilder();
        for (Object aData : objs) {
            // append(Object) renders null as the text null, and a trailing space is left after the
            // last item.
            sbStr.append(aData).append(" ");
        }
        Log.e(TAG, sbStr.toString());
    }

    public static final void i(Object... objs) {
        if (null == objs || objs.length <= 0) {
            Log.i(TAG, "args is empty");
            return;
        }

        final StringBuilder sbStr = new StringBuilder();
        for (Object aData : objs) {
            sbStr.append(aData).append(" ");
        }
        Log.i(TAG, sbStr.toString());
    }
}
