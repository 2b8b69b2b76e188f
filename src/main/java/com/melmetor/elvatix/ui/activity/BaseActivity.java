package com.melmetor.elvatix.ui.activity;

import android.app.Activity;

/**
 * Base of the SDK's own screens.
 */
public class BaseActivity extends Activity {
}
