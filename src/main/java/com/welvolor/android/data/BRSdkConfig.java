package com.welvolor.android.data;

/**
 * Description: SDK 的固定配置
 */
public class BRSdkConfig {
    /**
     * Id of the Walle channel block in the APK Signing Block.
     */
    public static final int walleChannel = 0x71777777;
}
