/*
 * Collects values about the installed APK and the device; getLogicChannel and getAndroidId fall
 * back to an empty string instead of failing or returning null.
 */
package com.melmetor.elvatix.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Device and package facts that the SDK sends to its server.
 */
public class SDKTools {

    /**
     * The channel packed into the APK as an empty entry META-INF/&lt;prefix&gt;&lt;channel&gt;; "" when there
     * is none.
     */
    public static String getLogicChannel(Context context, String prefix) {
        String start = "META-INF/" + prefix;
        // Opens the installed APK itself as a zip and scans its entry names in zip order.
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(start)) {
                    // The first matching entry wins: with prefix ch_, the entry META-INF/ch_abc
                    // yields abc.
                    return name.substring(start.length());
                }
            }
        } catch (Exception e) {
            Logs.e("getLogicChannel", e);
        }
        return "";
    }

    /**
     * "" when the device reports none, since the server requests take no null values.
     */
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * The screen size as "width*height" in pixels.
     */
    public static String getPixels(Context context) {
        // Example: a 1080 by 2340 display gives 1080*2340.
        return ScreenUtils.getScreenWidth(context) + "*" + ScreenUtils.getScreenHeight(context);
    }
}
