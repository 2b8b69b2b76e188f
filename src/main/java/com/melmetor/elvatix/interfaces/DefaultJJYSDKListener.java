/*
 * Implements every IJJYSDKListener callback as a no-op. A game subclasses it and overrides only
 * what it needs; any result left unhandled, payment or logout included, is dropped silently.
 */
package com.melmetor.elvatix.interfaces;

import com.melmetor.elvatix.bean.InitResult;
import com.melmetor.elvatix.bean.LogoutResult;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.bean.UToken;

/**
 * Empty IJJYSDKListener, so a game overrides only the results it handles.
 */
public class DefaultJJYSDKListener implements IJJYSDKListener {

    @Override
    public void onInitResult(InitResult result) {
    }

    @Override
    public void onLoginResult(UToken result) {
    }

    @Override
    public void onSdkSwitchAccount(UToken result) {
    }

    @Override
    public void sdkLogout() {
    }

    @Override
    public void cpLogout(LogoutResult result) {
    }

    @Override
    public void onPayResult(PayResult result) {
    }

    @Override
    public void onNewMessageReminder(int count) {
    }

    @Override
    public void debugMothod(String msg) {
    }
}
