/*
 * Immutable result of an SDK step, a success or failure code plus a message, built only through
 * ofSuccess and ofFailure.
 */
package com.welvolor.android.bean;

/**
 * Outcome of an SDK step, handed to the BREventListener.
 */
public class BRSdkState {

    public enum Code {
        success, failure
    }

    private final Code code;
    private final String msg;

    private BRSdkState(Code code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static BRSdkState ofSuccess(String msg) {
        return new BRSdkState(Code.success, msg);
    }

    public static BRSdkState ofFailure(String msg) {
        return new BRSdkState(Code.failure, msg);
    }

    public Code getCode() {
        return code;
    }

    public boolean isSuccess() {
        return code == Code.success;
    }

    @Override
    public String toString() {
        // msg has no getter, so the message is seen only through toString, as in the dispatch log
        // lines.
        return "BRSdkState{code=" + code + ", msg='" + msg + "'}";
    }
}
