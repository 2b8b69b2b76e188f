/*
 * Lazily created singleton that configures Bugly crash reporting from manifest meta-data and gates
 * later user-data calls on that setup. init must run first: it reads the app id, checks that the
 * CrashReport class can be loaded, sets version, device model and channel, then starts crash
 * reporting in debug mode. Each Bugly call is wrapped on its own so one failure does not stop the
 * rest, and isEnable is set even if some of them threw. putUserData and setUserId do nothing until
 * init has reached its end.
 */
package com.melmetor.elvatix.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglyManager {

    private static BuglyManager mBuglyManager;
    private Context mContext;
    private boolean isEnable;

    private BuglyManager() {
    }

    public static BuglyManager getInstance() {
        if (null == mBuglyManager)
            mBuglyManager = new BuglyManager();
        return mBuglyManager;
    }

    public void init(Context context) {
        this.mContext = context;
        String bugly_appId = AndroidManifestUtil.getApplicationMetaData(context, "MERGE_BUGLY_APPID", String.class);
        if (TextUtils.isEmpty(bugly_appId)) {
            Logs.e("no find MERGE_BUGLY_APPID");
            return;
        }

        try {
            // Probing by name lets a missing Bugly library end init with a log line instead of an
            // error at the first CrashReport call.
            Class.forName("com.tencent.bugly.crashreport.CrashReport");
        } catch (ClassNotFoundException e) {
            Logs.e("com.tencent.bugly.crashreport.CrashReport");
            return;
        }
        //设置app版本
        try {
            CrashReport.setAppVersion(mContext, "2.0.6");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        //设置机型
        try {
            CrashReport.setDeviceModel(mContext, Build.MODEL);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        //设置渠道号
        try {
            String channel = AndroidManifestUtil.getApplicationMetaData(mContext, "JJYX_JH_APPID", String.class);
            if (TextUtils.isEmpty(channel))
                channel = "CP";
            CrashReport.setAppChannel(mContext, channel);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        //初始化Bugly（开启调试模式）
        try {
            CrashReport.initCrashReport(mContext, bugly_appId, true);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        isEnable = true;
        Logs.i("Bugly初始化成功");
    }


    public void putUserData(Context context, String key, String value) {
        if (!isEnable)
            return;
        try {
            CrashReport.putUserData(context, key, value);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setUserId(String userId) {
        if (!isEnable)
            return;
        try {
            CrashReport.setUserId(userId);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
