/*
 * Stores whether the protocol was agreed as a boolean in the private welvolor_shared preferences,
 * fetched anew on each call through SdkCore's Application, so it needs BRSdkApi.onAppCreate to
 * have run first.
 */
package com.welvolor.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvolor.android.core.SdkCore;

/**
 * Description: SDK 本地存储（协议是否已同意）
 */
public class BRShared {
    private static final BRShared instance = new BRShared();
    private static final String AGREED_KEY = "agreed";

    public static BRShared getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return SdkCore.getApplication().getSharedPreferences("welvolor_shared", Context.MODE_PRIVATE);
    }

    public boolean isAgreed() {
        return preferences().getBoolean(AGREED_KEY, false);
    }

    public void setAgreed(boolean agreed) {
        // apply writes to disk in the background, but the in-memory value changes at once, so
        // isAgreed sees it right away.
        preferences().edit().putBoolean(AGREED_KEY, agreed).apply();
    }
}
