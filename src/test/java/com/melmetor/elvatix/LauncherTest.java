/*
 * Finds the app's launcher activity in the manifest, starts it, and checks that it forwards to
 * SplashActivity with the agreement panel showing.
 */
package com.melmetor.elvatix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LauncherTest extends AppTest {

    @Test
    public void channelLauncherOpensTheSplashAgreement() throws Exception {
        // Queries only this package's MAIN/LAUNCHER activities. Among them the last one whose
        // class name starts with com.welvolor is used; with none, the null name makes
        // Class.forName throw.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String launcher = null;
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            if (info.activityInfo.name.startsWith("com.welvolor")) launcher = info.activityInfo.name;
        }
        Activity agreement = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();

        // The launcher must start SplashActivity during setup, and the splash is then built from
        // that very intent.
        Intent next = shadowOf(agreement).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, view(splash, "jjyx_splash_agreement_layout").getVisibility());
    }
}
