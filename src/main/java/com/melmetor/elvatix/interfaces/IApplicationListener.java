/*
 * Lets a proxy class hook the Application's attach, create and configuration-change steps; each
 * call also receives the real Application object.
 */
package com.melmetor.elvatix.interfaces;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * An Application proxy named in the meta-data JJYX_APPLICATION_PROXY_NAME. It needs a public no-arg
 * constructor.
 */
public interface IApplicationListener {

    void onProxyAttachBaseContext(Context base, Application application);

    void onProxyCreate(Application application);

    void onProxyConfigurationChanged(Configuration newConfig, Application application);
}
