/*
 * Callback passed to IUser.exit; onExitFinish delivers the exit choice's code.
 */
package com.melmetor.elvatix.interfaces;

/**
 * Exit result: JJYXCode.CODE_APSDKExitResultCode* (107 close, 108 exit game, 109 error).
 */
public interface IexitCallback {

    void onExitFinish(int code);
}
