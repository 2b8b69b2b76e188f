/*
 * Passes application lifecycle events to BRSdkApi. Each one-argument overload fetches the
 * Application from JJYXSDK and calls the two-argument version. Creation and configuration changes
 * reach BRSdkApi, and attaching the base context does nothing.
 */
package com.elvaTix.plugins;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.interfaces.IApplicationListener;
import com.welvolor.android.core.BRSdkApi;
import com.welvolor.android.utils.BRLogger;

public class MyApplication implements IApplicationListener {


    public void onProxyAttachBaseContext(Context base) {
        onProxyAttachBaseContext(base, JJYXSDK.getInstance().getApplication());
    }

    @Override
    public void onProxyAttachBaseContext(Context base, Application application) {
    }



    public void onProxyCreate() {
        onProxyCreate(JJYXSDK.getInstance().getApplication());
    }

    @Override
    public void onProxyCreate(Application application) {
        // Gives BRSdkApi the Application when the app is created, before any activity-level calls.
        BRSdkApi.getInstance().onAppCreate(application);
        BRLogger.d("");
    }

    public void onProxyConfigurationChanged(Configuration newConfig) {
        onProxyConfigurationChanged(newConfig, JJYXSDK.getInstance().getApplication());
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig, Application application) {
        // Configuration changes are forwarded unchanged.
        BRSdkApi.getInstance().onConfiguration(newConfig);
    }
}
