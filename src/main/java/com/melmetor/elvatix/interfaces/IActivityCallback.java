/*
 * Mirrors the Activity callbacks of the same names and signatures. A plugin can then receive the
 * game activity's lifecycle events, permission and activity results, and configuration and focus
 * changes without being an Activity itself.
 */
package com.melmetor.elvatix.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game activity's lifecycle, forwarded by JJYXSDK to the plugins.
 */
public interface IActivityCallback {

    void attachBaseContext(Context context);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle outState);

    void onBackPressed();

    void onWindowFocusChanged(boolean hasFocus);
}
