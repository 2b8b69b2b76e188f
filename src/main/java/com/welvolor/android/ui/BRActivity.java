/*
 * Base activity for SDK screens that applies immersive fullscreen right after super.onCreate, but
 * only when SdkSettings reports fullscreen is enabled.
 */
package com.welvolor.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.welvolor.android.core.SdkSettings;
import com.welvolor.android.utils.BRLogger;

import java.lang.reflect.Field;

/**
 * Description: 基类页面
 */
abstract class BRActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyFullScreen();
    }

    /**
     * 全屏适配
     */
    protected void applyFullScreen() {
        if (!SdkSettings.isFullscreen()) return;

        // Hides the status and navigation bars and lays content out behind them; IMMERSIVE keeps
        // the bars hidden until the user swipes them back.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
        );
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // 刘海屏适配：通过反射设置 layoutInDisplayCutoutMode
        try {
            // Because the field is looked up by name, a platform without it (before API 28) throws
            // here. The throw is caught and logged, and the size changes below are still applied.
            Field field = lp.getClass().getDeclaredField("layoutInDisplayCutoutMode");
            field.setAccessible(true);
            field.set(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        } catch (Throwable th) {
            BRLogger.w(th, "全屏适配失败");
        }
        // The attributes object is only a copy to edit; the changes take effect when it is written
        // back here.
        getWindow().setAttributes(lp);
    }
}
