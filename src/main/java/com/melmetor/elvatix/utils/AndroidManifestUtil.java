/*
 * Reads one entry from the application's manifest meta-data bundle and coerces it to the requested
 * type. A value already of that type is returned as is. Numbers are converted for Integer, Long,
 * Float and Double, and any value becomes a String through toString. Every other case, and any
 * exception, yields null.
 */
package com.melmetor.elvatix.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AndroidManifestUtil {

    public static <T> T getApplicationMetaData(Context context, String metaDataName, Class<T> clz) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, so this line throws and
            // the catch returns null.
            Object value = appInfo.metaData.get(metaDataName);
            Logs.i(metaDataName, "------>", value);
            if (null != value) {
                if (clz.isInstance(value)) {
                    return clz.cast(value);
                } else if (clz.equals(Integer.class)) {
                    if (value instanceof Number) {
                        return clz.cast(((Number) value).intValue());
                    }
                } else if (clz.equals(Long.class)) {
                    if (value instanceof Number) {
                        // A manifest integer requested as Long is not a Long instance, so it
                        // arrives here and 5 becomes 5L.
                        return clz.cast(((Number) value).longValue());
                    }
                } else if (clz.equals(Float.class)) {
                    if (value instanceof Number) {
                        return clz.cast(((Number) value).floatValue());
                    }
                } else if (clz.equals(Double.class)) {
                    if (value instanceof Number) {
                        return clz.cast(((Number) value).doubleValue());
                    }
                } else if (clz.equals(String.class)) {
                    return clz.cast(value.toString());
                }
            }
        } catch (Exception e) {
            Logs.e("获取错误", e.getClass().getName(), e.getMessage(), metaDataName);
            e.printStackTrace();
        }
        return null;
    }
}
