/*
 * Callback passed to IUser.submitExtraData; it reports the role submission's code.
 */
package com.melmetor.elvatix.interfaces;

/**
 * Role data result: JJYXCode.GAME_ROLE_SUCCESS (106) or GAME_ROLE_FAIL (105).
 */
public interface IUserExtraCallback {

    void onUserExtraCallback(int code);
}
