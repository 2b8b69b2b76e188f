/*
 * IApplicationListener implementation whose three two-argument proxy hooks only log their name
 * under the tag "MergeDemo". The single-argument overloads carry no @Override and have empty
 * bodies.
 */
package com.melmetor.mergedemo;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.melmetor.elvatix.interfaces.IApplicationListener;

public class DemoApplication implements IApplicationListener {

    public void onProxyAttachBaseContext(Context base) {
    }

    @Override
    public void onProxyAttachBaseContext(Context base, Application application) {
        Log.i("MergeDemo", "onProxyAttachBaseContext");
    }

    public void onProxyConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig, Application application) {
        Log.i("MergeDemo", "onProxyConfigurationChanged");
    }

    public void onProxyCreate() {
    }

    @Override
    public void onProxyCreate(Application application) {
        Log.i("MergeDemo", "onProxyCreate");
    }
}
