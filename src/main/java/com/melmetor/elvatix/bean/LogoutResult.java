/*
 * Carries the code and message of the game's own logout request back through cpLogout; it has no
 * setters, and toString prints both for logs.
 */
package com.melmetor.elvatix.bean;

/**
 * 注销结果. Code 0 means the logout succeeded.
 */
public class LogoutResult {
    private int code;
    private String msg;

    public LogoutResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "LogoutResult{code=" + code + ", msg='" + msg + "'}";
    }
}
