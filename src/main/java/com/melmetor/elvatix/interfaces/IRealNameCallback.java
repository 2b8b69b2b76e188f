/*
 * Callback handed to IUser.realName; it receives a result code and the user's token.
 */
package com.melmetor.elvatix.interfaces;

import com.melmetor.elvatix.bean.UToken;

/**
 * Real-name result: JJYXCode.CODE_REALNAME_SUCCESS (111) or CODE_REALNAME_FAIL (-111), with the
 * user's token.
 */
public interface IRealNameCallback {

    void onRealNameCallback(int code, UToken token);
}
