/*
 * Holds the server's initialization result and turns its raw string flags and nested objects into
 * booleans, URLs and defaults for the rest of the SDK. Each flag getter compares its string with
 * "1" through TextUtils.equals, so null or any other value reads as false. Update decisions all
 * come from the nested UpGame record, and login options come from a LoginType object that is
 * created on first request when none was provided.
 */
package com.welvolor.android.data;

import android.text.TextUtils;

import com.welvolor.android.utils.BRUtils;

import java.util.Map;

/**
 * Description: 初始化的结果
 *
 */

public class BRInitResult {
    private String gameId;

    private String channelId;

    /**
     * 是否使用登陆模式一
     */
    private String loginMode;

    private String sdkTitle;

    private String fcmUrl;

    private String ysUrl;

    private String xyUrl;

    private String getPwdUrl;

    private UpGame upGame;

    /**
     * Unlike the other string fields, which stay null until filled, authBox and boxTGUrl start
     * with fixed non-null values.
     */
    private String authBox = "com.brgame.store.debug";

    private String boxTGUrl = "";

    public String getGameId() {
        return gameId;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Only the exact string "1" enables mode one; null, "0" or "true" all give false.
     */
    public boolean isLoginModeOne() {
        return TextUtils.equals(loginMode, "1");
    }

    public String getSdkTitle() {
        return sdkTitle;
    }

    public String getFcmUrl() {
        return fcmUrl;
    }

    public String getYsUrl() {
        return ysUrl;
    }

    public String getXyUrl() {
        return xyUrl;
    }
    public String getPwdUrl() {
        return getPwdUrl;
    }

    /**
     * Forced update needs both an UpGame object and isUp equal to "1"; "2" means an optional
     * update and yields false here.
     */
    public boolean isForceUpdate() {
        return BRUtils.isNotEmpty(upGame)
                && TextUtils.equals(upGame.isUp, "1");
    }

    /**
     * True when an UpGame exists, isUp is anything but "3", and the download URL is non-empty. For
     * example, isUp "2" with a URL gives true. A null isUp also passes the middle test, because
     * TextUtils.equals(null, "3") is false.
     */
    public boolean canDownloadUpdate() {
        return BRUtils.isNotEmpty(upGame)
                && !TextUtils.equals(upGame.isUp, "3")
                && BRUtils.isNotEmpty(getDownloadUrl());
    }

    public String getDownloadUrl() {
        // Gives an empty string when there is no UpGame; otherwise dUrl goes through
        // BRUtils.fmtNull.
        return BRUtils.isNotEmpty(upGame) ? BRUtils.fmtNull(upGame.dUrl) : "";
    }

    public String getAuthBox() {
        return authBox;
    }

   public String getBoxTGUrl() {
        return boxTGUrl;
    }

    private Map<String, String> platforms;

    public Map<String, String> getPlatforms() {
        return platforms;
    }

    private String showDebug;

    public boolean isShowDebug() {
        return TextUtils.equals(showDebug, "1");
    }

    private String showFloat;

    public boolean isShowFloat() {
        return TextUtils.equals(showFloat, "1");
    }

    private LoginType loginTypeConf;

    public LoginType getLoginType() {
        // Lazily creates a LoginType with its field defaults, so callers get a usable object even
        // when the result carried none.
        if (loginTypeConf == null) {
            loginTypeConf = new LoginType();
        }
        return loginTypeConf;
    }

    /**
     * 允许更新的游戏信息
     */
    public static class UpGame {
        /**
         * 是否需要更新：1.强制更新；2.不强制更新；3.无更新；
         */
        private String isUp;

        /**
         * 更新地址
         */
        private String dUrl;

        @Override
        public String toString() {
            return "UpGame{" +
                    "isUp='" + isUp + '\'' +
                    ", dUrl='" + dUrl + '\'' +
                    '}';
        }
    }

    /**
     * 登陆方式
     */
    public static class LoginType {
        /**
         * 是否允许用户名注册
         */
        public boolean userNameRegister = true;

        /**
         * 是否允许手机号注册
         */
        public boolean phoneRegister = true;

        /**
         * 是否允许手机号验证码登录
         */
        public boolean phoneCodeLogin = false;

        /**
         * 是否允许快速注册
         */
        public boolean quickRegister = true;
    }

    /**
     * Prints the identity, URL and update fields; platforms, boxTGUrl and the debug, float and
     * login-type settings are left out.
     */
    @Override
    public String toString() {
        return "BRInitResult{" +
                "gameId='" + gameId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", loginMode='" + loginMode + '\'' +
                ", sdkTitle='" + sdkTitle + '\'' +
                ", fcmUrl='" + fcmUrl + '\'' +
                ", ysUrl='" + ysUrl + '\'' +
                ", xyUrl='" + xyUrl + '\'' +
                ", getPwdUrl='" + getPwdUrl + '\'' +
                ", upGame=" + upGame +
                ", authBox=" + authBox +
                '}';
    }
}
