/*
 * Gathers the fixed values shared across the SDK: server endpoint paths, bundled configuration
 * file names and keys, default channel and SDK codes, timing and layout defaults, a public key and
 * a script bridge name. Because this is an interface, every field is implicitly public, static and
 * final. The primitive and string values are compile-time constants, so the compiler copies them
 * into the code that uses them.
 */
package com.welvolor.android.data;

/**
 * Description: 定义常用的字段
 *
 */

public interface SdkConstants {
    /**
     * Relative endpoint paths. Each one begins with a slash.
     */
    interface ApiPaths {
        String KF_POP_NOTIFY_PATH = "/kf_pop_notify";

        String INIT_PATH = "/init";

        String SMS_CODE_PATH = "/language/sms_code";

        String USER_LOGIN_PATH = "/login/user";

        String AUTH_LOGIN_PATH = "/login/auth";

        String PLATFORM_LOGIN_PATH = "/login/platform";

        String GAME_ROLE_PATH = "/game_role";

        String GAME_INIT_PATH = "/game/init";

        String CHECK_PAY_STATUS_PATH = "/game/check_pay_status";

        String LOGOUT_PATH = "/logout";

        String REG_GET_PHONE_PATH = "/reg/get_phone";

        String LOGIN_GET_PHONE_PATH = "/login/get_phone";

        String REG_USER_NAME_PATH = "/reg/user_name";

        String REG_AUTH_PHONE_PATH = "/reg/auth_phone";

        String LOGIN_AUTH_PHONE_PATH = "/login/auth_phone";

        String CRASH_PATH = "/crash";

        String IDENTIFY_SET_PATH = "/info/identify_set";

        String PHONE_BIND_GET_CODE_PATH = "/info/phone_bind/get_code";

        String PHONE_BIND_AUTH_CODE_PATH = "/info/phone_bind/auth_code";

        String TRUMPET_LIST_PATH = "/trumpet/list";

        String TRUMPET_ADD_PATH = "/trumpet/add";

        String TRUMPET_SET_REMARK_PATH = "/trumpet/set_remark";

        String TRUMPET_CHECK_PATH = "/trumpet/check";

        String SDK_IDENTIFY_PATH = "/game/sdk/identify";

        String HANDLE_REQUEST_PATH = "/handle_request";

        String AD_SDK_SEND_INFO_PATH = "/ad_sdk_send_info";

        String SDK_CHAT_INIT_PATH = "/sdk_chat_init";
    }

    /**
     * The version name and code move together; 9.7.5 becomes 975 when the dots are dropped.
     */
    String VERSION_NAME = "9.7.5";

    int VERSION_CODE = 975;

    /**
     * 签名配置文件
     */
    String SIGN_CONFIG_FILE = "welvolor_sign_config.json";

    /**
     * 配置文件名称
     */
    String CONFIG_FILE = "welvolor_config.json";

    /**
     * 渠道配置文件名称
     */
    String CHANNEL_FILE = "welvolor_channel.json";

    /**
     * Key names used for lookups; they must match the stored spelling exactly, capitalization
     * included.
     */
    String APP_ID_KEY = "AppId";

    String APP_KEY_KEY = "AppKey";

    String FULLSCREEN_KEY = "Fullscreen";

    /**
     * 默认渠道
     */
    String DEFAULT_CHANNEL = "yxchannelmain";

    /**
     * 谷歌渠道
     */
    String GOOGLE_PLAY_CHANNEL = "googleplay";

    /**
     * 默认 SDK 代码
     */
    String DEFAULT_SDK_CODE = "boRan";

    /**
     * 默认延迟时间
     */
    long DELAY_MILLIS = 3000L;

    int DEFAULT_PADDING_DP = 48;

    /**
     * Base64 text of a public key; changing any character changes the key itself.
     */
    String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXVfYj8uxD08XhVbHOCMRW2FmY21PdAokpnWB1HNCDn4TBu7N/eNvV6MRgGAZyhFAq3okPy4FMVLCP7YX8bt/kU1kkQT2su0+m6wTivkMD6WIpij8nJjLuhk2HHeMptzfwdFecfGNnDYSzCUqUCzkB/ghBfqZQl5o31ttlwIYlyQIDAQAB";

    /**
     * Bridge name shared with script code; renaming it breaks any script that refers to the old
     * name.
     */
    String JS_BRIDGE_NAME = "appAndroidJS";
}
