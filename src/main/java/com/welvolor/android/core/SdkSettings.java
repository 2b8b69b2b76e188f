/*
 * Holds the channel values set at runtime and lazily reads welvolor_config.json from the app's
 * assets into one static JSONObject that every lookup shares. The read needs SdkCore to hold an
 * Application; called before attach, the failure is caught inside the try and the empty object is
 * kept, so defaults are returned from then on.
 */
package com.welvolor.android.core;

import com.welvolor.android.data.SdkConstants;
import com.welvolor.android.utils.BRLogger;
import com.welvolor.android.utils.BRUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Description: 渠道设置与配置文件 welvolor_config.json
 */
public class SdkSettings {
    private static final SdkSettings instance = new SdkSettings();
    private static JSONObject config;

    private String channel;
    private String baseChannel;
    private String sdkCode;

    public static SdkSettings getInstance() {
        return instance;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getBaseChannel() {
        return baseChannel;
    }

    public void setBaseChannel(String baseChannel) {
        this.baseChannel = baseChannel;
    }

    public void setSdkCode(String sdkCode) {
        this.sdkCode = sdkCode;
    }

    public static boolean isFullscreen() {
        // A missing key, or any value other than true or 1, means not fullscreen.
        return BRUtils.fmtBool(getConfig(SdkConstants.FULLSCREEN_KEY, "false"));
    }

    /**
     * A value of welvolor_config.json, read once from the assets; the default when it is absent.
     */
    public static String getConfig(String key, String defValue) {
        if (config == null) {
            // Assigned before reading, so a missing, empty or malformed file leaves an empty
            // object that is never read again, and every key then gets its default.
            config = new JSONObject();
            try (InputStream in = SdkCore.getApplication().getAssets().open(SdkConstants.CONFIG_FILE);
                 Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                // The \A delimiter makes next() return the whole stream as one token; an empty
                // file makes it throw, which the catch below absorbs.
                config = new JSONObject(scanner.next());
            } catch (Exception e) {
                BRLogger.w(e, "读取配置失败 " + SdkConstants.CONFIG_FILE);
            }
        }
        return config.optString(key, defValue);
    }
}
