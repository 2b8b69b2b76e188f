/*
 * Every SDK outcome reaches the game through these callbacks. Init, login and account switch carry
 * result beans or a UToken, logout and payment carry their result beans, and onNewMessageReminder
 * passes a bare count.
 */
package com.melmetor.elvatix.interfaces;

import com.melmetor.elvatix.bean.InitResult;
import com.melmetor.elvatix.bean.LogoutResult;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.bean.UToken;

/**
 * The game's listener for the merge SDK's results, registered with JJYXSDK.setSDKListener.
 */
public interface IJJYSDKListener {

    void onInitResult(InitResult result);

    void onLoginResult(UToken result);

    /**
     * The SDK switched to another account on its own.
     */
    void onSdkSwitchAccount(UToken result);

    /**
     * The user logged out inside the SDK; the game returns to its login screen.
     */
    void sdkLogout();

    /**
     * Result of the game's own logout call.
     */
    void cpLogout(LogoutResult result);

    void onPayResult(PayResult result);

    void onNewMessageReminder(int count);

    void debugMothod(String msg);
}
