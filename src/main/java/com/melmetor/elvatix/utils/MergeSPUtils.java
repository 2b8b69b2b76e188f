/*
 * Opens the named SPUtils file through the Application that JJYXSDK holds, not through a caller's
 * Context.
 */
package com.melmetor.elvatix.utils;

import com.melmetor.elvatix.JJYXSDK;

/**
 * SPUtils on the SDK's Application, for callers that hold no Context.
 */
public class MergeSPUtils {

    public static SPUtils getInstance(String name) {
        return SPUtils.getInstance(JJYXSDK.getInstance().getApplication(), name);
    }
}
