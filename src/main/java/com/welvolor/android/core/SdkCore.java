/*
 * Singleton holding the SDK's shared state: the Application, the activity in front, the
 * PlatformSdk and the single event listener. attach registers lifecycle callbacks that keep
 * currentActivity on the latest created or resumed activity, which the panels and the floating
 * button build on. BRSdkApi fills the platform and listener through the package-private setters,
 * and each dispatch method logs a result and hands it to the listener, dropping it silently when
 * none is set.
 */
package com.welvolor.android.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.welvolor.android.bean.BRSdkPay;
import com.welvolor.android.bean.BRSdkRole;
import com.welvolor.android.bean.BRSdkState;
import com.welvolor.android.bean.BRSdkUser;
import com.welvolor.android.event.BREventListener;
import com.welvolor.android.platform.PlatformSdk;
import com.welvolor.android.utils.BRLogger;

/**
 * Description: SDK 的运行状态：Application、当前页面、流程与事件监听
 */
public class SdkCore {
    private static final SdkCore instance = new SdkCore();

    private Application application;
    /**
     * Null before the first activity is created and after the current one is destroyed; anything
     * that builds a dialog or view on it needs an activity in front.
     */
    private Activity currentActivity;
    private PlatformSdk platform;
    private BREventListener listener;

    private SdkCore() {
    }

    public static SdkCore getInstance() {
        return instance;
    }

    /**
     * Static so helpers can reach the Application without the instance; null until attach has run.
     */
    public static Application getApplication() {
        return instance.application;
    }

    /**
     * Keeps the Application and follows its activities, so that the panels open on the one in
     * front.
     */
    void attach(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on create as well as on resume, so a new activity counts as current even
                // before it resumes.
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the current one; destroying an
                // activity in the background leaves the front one in place.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public Activity getActivity() {
        return currentActivity;
    }

    public PlatformSdk getPlatform() {
        return platform;
    }

    void setPlatform(PlatformSdk platform) {
        this.platform = platform;
    }

    BREventListener getListener() {
        return listener;
    }

    void setListener(BREventListener listener) {
        this.listener = listener;
    }

    public void dispatchInit(BRSdkState state) {
        BRLogger.d("dispatchInit", state);
        // Each dispatch reads the listener at call time, so a listener replaced or removed in
        // between receives nothing further.
        if (listener != null) listener.onInitFinished(state);
    }

    public void dispatchProtocolEnd(BRSdkState state) {
        BRLogger.d("dispatchProtocolEnd", state);
        if (listener != null) listener.onProtocolEnd(state);
    }

    public void dispatchLogin(BRSdkState state, BRSdkUser user) {
        BRLogger.d("dispatchLogin", state);
        if (listener != null) listener.onLoginFinished(state, user);
    }

    public void dispatchLogout(BRSdkState state) {
        BRLogger.d("dispatchLogout", state);
        if (listener != null) listener.onLogoutFinished(state);
    }

    public void dispatchPayment(BRSdkState state, BRSdkPay pay) {
        BRLogger.d("dispatchPayment", state, pay);
        if (listener != null) listener.onPayFinished(state, pay);
    }

    public void dispatchUpRole(BRSdkState state, BRSdkRole role) {
        BRLogger.d("dispatchUpRole", state, role);
        if (listener != null) listener.onUpRoleFinished(state, role);
    }

    public void dispatchExit(BRSdkState state) {
        BRLogger.d("dispatchExit", state);
        if (listener != null) listener.onExitFinished(state);
    }
}
