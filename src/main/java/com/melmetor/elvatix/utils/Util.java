/*
 * Looks up the app's own PackageInfo and label. getPackageInfo logs a failed lookup and returns
 * null, which each caller turns into 0 or an empty string.
 */
package com.melmetor.elvatix.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Facts about the app's own package.
 */
public class Util {

    public static int getPackageVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null ? 0 : info.versionCode;
    }

    public static String getPackageVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null ? "" : info.versionName;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * MD5 of the first signing certificate, in hex; "" when the package carries none.
     */
    public static String getSignatureMD5(Context context) {
        PackageInfo info = getPackageInfo(context, PackageManager.GET_SIGNATURES);
        Signature[] signatures = info == null ? null : info.signatures;
        // Covers both a failed lookup and a package that reports no signatures.
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        // Only the first certificate is hashed; any others are ignored.
        return Md5.md5(signatures[0].toByteArray());
    }

    /**
     * Delegates to ScreenUtils.dp2px, so both round the same way.
     */
    public static int dp2px(Context context, float dp) {
        return ScreenUtils.dp2px(context, dp);
    }

    private static PackageInfo getPackageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            Logs.e("getPackageInfo", e);
            return null;
        }
    }
}
