/*
 * Entry point the game calls: a singleton that forwards each request to the PlatformSdk held by
 * SdkCore. onAppCreate must run first, since it attaches the Application and installs the
 * platform; every other method reads the platform through SdkCore and finds null before that. Pay
 * and role requests are logged before being passed on, and the configuration, activity result and
 * permission callbacks are only logged.
 */
package com.welvolor.android.core;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.welvolor.android.bean.BRSdkPay;
import com.welvolor.android.bean.BRSdkRole;
import com.welvolor.android.bean.BRSdkState;
import com.welvolor.android.event.BREventListener;
import com.welvolor.android.platform.BRPlatformStub;
import com.welvolor.android.platform.PlatformSdk;
import com.welvolor.android.utils.BRLogger;
import com.welvolor.android.utils.BRShared;

/**
 * Description: SDK 对游戏开放的接口。Results reach the one BREventListener set here.
 */
public class BRSdkApi {
    private static final BRSdkApi instance = new BRSdkApi();

    private BRSdkApi() {
    }

    public static BRSdkApi getInstance() {
        return instance;
    }

    /**
     * Read on every call, so it returns null until onAppCreate has set the platform.
     */
    private PlatformSdk platform() {
        return SdkCore.getInstance().getPlatform();
    }

    /**
     * Called from the game's Application.onCreate, before any activity.
     */
    public void onAppCreate(Application application) {
        // Attaching first makes the Application reachable through SdkCore.getApplication, which
        // BRShared and SdkSettings read, and starts tracking the current activity.
        SdkCore.getInstance().attach(application);
        SdkCore.getInstance().setPlatform(new PlatformSdk());
        platform().onAppCreate();
    }

    /**
     * Replaces the listener held so far.
     */
    public void setEventListener(BREventListener listener) {
        SdkCore.getInstance().setListener(listener);
    }

    public void removeListener(BREventListener listener) {
        // Clears only when the given listener is the one held, so removing a listener that was
        // already replaced leaves the newer one in place.
        if (SdkCore.getInstance().getListener() == listener) {
            SdkCore.getInstance().setListener(null);
        }
    }

    /**
     * Until the protocol is agreed it is shown first, and init is reported only once it is.
     */
    public void onInit() {
        // The agreement is kept in shared preferences, so once it is given, later launches report
        // init at once without showing the protocol.
        if (BRShared.getInstance().isAgreed()) {
            platform().notifyInit(BRSdkState.ofSuccess(""));
        } else {
            platform().showProtocol();
        }
    }

    public void onProtocol() {
        platform().showProtocol();
    }

    public void onLogin() {
        platform().notifyLogin(false);
    }

    public void onLogout() {
        // The floating button is removed from the current activity before the logout is reported.
        platform().doFloating(SdkCore.getInstance().getActivity(), false);
        platform().notifyLogout(BRSdkState.ofSuccess(""));
    }

    /**
     * Billing answers whether the order is paid; an unpaid order is reported as a failure.
     */
    public void onPay(BRSdkPay pay) {
        BRLogger.d("onPay", pay);
        // The stub decides whether the order is paid; false gives a failure state with message
        // 未支付, reported with the same pay object.
        boolean paid = BRPlatformStub.pay(pay);
        platform().notifyPayment(paid ? BRSdkState.ofSuccess("") : BRSdkState.ofFailure("未支付"), pay);
    }

    public void onUpRole(BRSdkRole role) {
        BRLogger.d("onUpRole", role);
        platform().notifyUpRole(BRSdkState.ofSuccess(""), role);
    }

    public void onExit() {
        platform().notifyExit();
    }

    public void onConfiguration(Configuration newConfig) {
        BRLogger.d("onConfiguration", newConfig.orientation);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BRLogger.d("onActivityResult", requestCode, resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code and the number of permissions are logged; the grant results are
        // not used.
        BRLogger.d("onRequestPermissionsResult", requestCode, permissions.length);
    }
}
