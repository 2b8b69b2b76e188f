package com.melmetor.elvatix;

/**
 * Plugin type ids run from 1 to 6 and must stay distinct from each other. DisableNotificationsTime
 * is a key name, not a type.
 */
public class Constants {
    public static final String DisableNotificationsTime = "Merge_DisableNotificationsTime";

    /**
     * 插件类型 用户
     */
    public static final int PLUGIN_TYPE_USER = 1;

    /**
     * 插件类型 支付
     */
    public static final int PLUGIN_TYPE_PAY = 2;

    /**
     * 插件类型 推送
     */
    public static final int PLUGIN_TYPE_PUSH = 3;

    /**
     * 插件类型 分享
     */
    public static final int PLUGIN_TYPE_SHARE = 4;

    /**
     * 插件类型 数据统计
     */
    public static final int PLUGIN_TYPE_ANALYTICS = 5;

    /**
     * 插件类型 下载
     */
    public static final int PLUGIN_TYPE_DOWNLOAD = 6;
}
