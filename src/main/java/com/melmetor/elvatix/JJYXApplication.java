/*
 * Forwards the process's attach, create and configuration-change callbacks to the JJYXSDK
 * singleton, so the SDK is set up before any activity runs. In attachBaseContext it first
 * initialises crash reporting and app shortcuts, then hands the context to the SDK and copies the
 * locally stored agreement status into the SDK parameters. onCreate installs a global RxJava error
 * handler before the SDK's create hook, then registers a callback that logs each activity
 * lifecycle event.
 */
package com.melmetor.elvatix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melmetor.elvatix.io.reactivex.exceptions.UndeliverableException;
import com.melmetor.elvatix.io.reactivex.functions.Consumer;
import com.melmetor.elvatix.io.reactivex.plugins.RxJavaPlugins;
import com.melmetor.elvatix.manager.MyShortcutManager;
import com.melmetor.elvatix.utils.BuglyManager;
import com.melmetor.elvatix.utils.Logs;
import com.melmetor.elvatix.utils.SPUtils;
import com.welvolor.android.BRApplication;

import java.io.IOException;

public class JJYXApplication extends BRApplication {


    @Override
    public void attachBaseContext(Context base) {
        Logs.i("JJYXApplication attachBaseContext");
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so these initialisers and the SDK hook below get a
        // context that is already attached.
        BuglyManager.getInstance().init(base);
        new MyShortcutManager().init(this);
        JJYXSDK.getInstance().onAppAttachBaseContext(this, base);
        // A missing preference falls back to 0. The int is stored in the SDK params as text, so
        // status 1 becomes "1".
        int status = SPUtils.getInstance(this).getInt("JJYX_AGREEMENT_STATUS", 0);
        JJYXSDK.getInstance().getSDKParams().put("JJYX_AGREEMENT_STATUS", String.valueOf(status));
        Logs.i("本地状态JJYX_AGREEMENT_STATUS", status);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logs.i("JJYXApplication onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        JJYXSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        Logs.i("JJYXApplication onCreate");
        super.onCreate();
        // The handler is installed before onAppCreate, so RxJava errors raised during SDK creation
        // are routed through it.
        setRxJavaErrorHandler();

        JJYXSDK.getInstance().onAppCreate(this);
        registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());
    }

    /**
     * Sorts errors by type. IOException and InterruptedException are dropped silently.
     * NullPointerException, IllegalArgumentException and IllegalStateException go to the current
     * thread's uncaught-exception handler. Everything else is only logged.
     */
    private void setRxJavaErrorHandler() {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // This check comes first and the cause is logged, not unwrapped. So an
                // UndeliverableException that wraps a NullPointerException is logged and never
                // escalated.
                if (e instanceof UndeliverableException) {
                    Logs.i("UndeliverableException=" + e.getCause());
                } else if (e instanceof IOException) {
                    // 这是IO异常
                } else if (e instanceof InterruptedException) {
                    // 这是中断异常
                } else if (e instanceof NullPointerException || e instanceof IllegalArgumentException) {
                    // 这是空指针或是非法参数异常
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                } else if (e instanceof IllegalStateException) {
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                } else {
                    // Any other runtime exception, for example a ClassCastException, ends here and
                    // is logged, not rethrown.
                    Logs.i("unknown exception=" + e);
                }
            }
        });
    }

    /**
     * Static, so it holds no reference to the application. Each of the seven callbacks logs under
     * the tag "Lifecycle" with the event name and the activity's fully qualified class name.
     */
    static class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Logs.i("Lifecycle", "onActivityCreated", activity.getClass().getName());
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Logs.i("Lifecycle", "onActivityDestroyed", activity.getClass().getName());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Logs.i("Lifecycle", "onActivityPaused", activity.getClass().getName());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Logs.i("Lifecycle", "onActivityResumed", activity.getClass().getName());
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Logs.i("Lifecycle", "onActivitySaveInstanceState", activity.getClass().getName());
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Logs.i("Lifecycle", "onActivityStarted", activity.getClass().getName());
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Logs.i("Lifecycle", "onActivityStopped", activity.getClass().getName());
        }
    }
}
