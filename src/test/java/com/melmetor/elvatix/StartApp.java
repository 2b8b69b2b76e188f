/*
 * Opens the activity named by the start property, follows each activity it starts, and then
 * renders what is on screen into a PNG under target. The run loop, the drawing and launch share
 * one rule: the last activity launched is the one pictured. The activity's decor view is drawn
 * first, then every other visible non-activity window, each at the position its layout params
 * give.
 */
package com.melmetor.elvatix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts one activity of the app the way Android does, here in Robolectric, and saves a picture of
 * the screen it reached to target/&lt;activity&gt;.png:
 * {@code mvn -B package -Dtest=StartApp -Dstart=<activity class>}.
 * It does the host's part only: launch the activity, start each activity the app starts, let the
 * clock run for ten seconds, draw the windows. The merge server stand-in is started by AppTest.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), System.getProperty("start"));
        Activity activity = launch(launch);
        // 100 ticks of 100 ms advance the main looper clock by ten seconds. The 20 ms real sleep
        // each tick gives background threads time to post their work.
        for (int tick = 0; tick < 100; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // At most one started activity is taken per tick, and each becomes the activity whose
            // screen is pictured.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) activity = launch(next);
        }
        // The activity's window first, then the windows above it that are not other activities'
        // windows (dialogs and windows the app adds), placed as the window manager does.
        View screen = activity.getWindow().getDecorView();
        // The decor view's size sets both the picture size and the area that windows are placed
        // in.
        Rect display = new Rect(0, 0, screen.getWidth(), screen.getHeight());
        Bitmap picture = Bitmap.createBitmap(display.width(), display.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.BLACK);
        screen.draw(canvas);
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            // Skips the activity's own window, hidden windows, and base application windows, which
            // belong to other activities.
            if (window == screen || !window.isShown() || params.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) continue;
            Rect frame = new Rect();
            // Gravity.apply places a window of that size inside the display by its gravity and its
            // x and y offsets, which gives the frame the window is drawn at.
            Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), display, params.x, params.y, frame);
            // save and restore undo the translation, so each window is placed from the display
            // origin.
            canvas.save();
            canvas.translate(frame.left, frame.top);
            window.draw(canvas);
            canvas.restore();
        }
        // The path is relative to the working directory and named after the last activity's simple
        // class name.
        String file = "target/" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached " + activity.getClass().getName() + ", picture saved to app/" + file);
    }

    private static Activity launch(Intent intent) throws Exception {
        // asSubclass throws if the started component is not an Activity. setup runs create, start
        // and resume before returning.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
