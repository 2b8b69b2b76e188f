/*
 * Carries the code and message of an initialisation attempt to the game; both are fixed at
 * construction, and toString prints them for logs.
 */
package com.melmetor.elvatix.bean;

/**
 * 初始化结果. Code 0 means the SDK is ready.
 */
public class InitResult {
    private int code;
    private String msg;

    public InitResult(int code, String msg) {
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
        return "InitResult{code=" + code + ", msg='" + msg + "'}";
    }
}
