/*
 * Integer result codes that SDK callbacks report for payment, token, real-name, red-packet,
 * role-data and exit outcomes. Most failure codes are the negative of their success code, for
 * example 111 and -111. The role-data pair 105/106 and the exit codes 107–109 are all positive.
 */
package com.melmetor.elvatix;

public class JJYXCode {
    /**
     * 添加数据成功
     */
    public static final int GAME_ROLE_SUCCESS = 106;
    /**
     * 添加数据失败
     */
    public static final int GAME_ROLE_FAIL = 105;
    /**
     * 支付取消
     */
    public static final int CODE_PAY_CANCEL = 104;
    /**
     * 支付完成
     */
    public static final int CODE_PAY_COMPLETE = 103;
    /**
     * Not matched by name in the demo's pay callback; it falls into that switch's default branch.
     */
    public static final int CODE_PAY_FAIL = -103;
    /**
     * 获取token失败
     */
    public static final int CODE_GET_TOKEN_FAIL = -100;
    /**
     * 获取token失败
     */
    public static final int CODE_GET_TOKEN_FAIL1 = -101;
    public static final int CODE_GET_TOKEN_FAIL2 = -102;
    /**
     * 实名认证成功
     */
    public static final int CODE_REALNAME_SUCCESS = 111;
    public static final int CODE_REALNAME_FAIL = -111;
    /**
     * 红包领取成功
     */
    public static final int CODE_REDPACK_SUCCESS = 110;
    /**
     * 红包领取失败
     */
    public static final int CODE_REDPACK_FAIL = -110;


    /**
     * Exit outcomes passed to IexitCallback.onExitFinish; the demo switches on exactly these
     * three.
     */
    public static final int CODE_APSDKExitResultCodeCloseWindow = 107;
    public static final int CODE_APSDKExitResultCodeExitGame = 108;
    public static final int CODE_APSDKExitResultCodeError = 109;

}
