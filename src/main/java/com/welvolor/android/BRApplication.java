package com.welvolor.android;

import android.app.Application;

/**
 * Base Application of a game built with the BR SDK. The SDK itself is started by
 * BRSdkApi.onAppCreate from the game's Application.
 */
public class BRApplication extends Application {
}
