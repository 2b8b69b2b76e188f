/*
 * Robolectric tests check that name-based lookups in ResourceHelper and ResourcesUtils return the
 * same ids as the generated R class. They also check that LoadingProgressDialog shows its message
 * and starts its frame animation, and that PublicAnim sets and clears view animations. A last
 * group covers how AndroidManifestUtil converts application meta-data and that the crash reporter
 * stays silent. All tests share the application context held in context.
 */
package com.melmetor.elvatix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fc.bpyou.dtxyx.R;
import com.melmetor.elvatix.AppTest;
import com.melmetor.elvatix.views.LoadingProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Resource lookups by name, the loading dialog and view animations, manifest meta-data and Bugly. */
public class ResourcesViewsTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void resourcesResolveByNameAndThroughR() {
        // Each lookup by bare name must return the same id as R, and an unknown drawable name
        // gives 0.
        assertEquals(R.layout.merge_debug_window, ResourceHelper.layout(context, "merge_debug_window"));
        assertEquals(R.style.merge_style_LoadingprogressDialog, ResourceHelper.style(context, "merge_style_LoadingprogressDialog"));
        assertEquals(R.id.tv_info, ResourcesUtils.id(context, "tv_info"));
        assertEquals(R.string.app_name, ResourcesUtils.string(context, "app_name"));
        assertEquals(0, ResourcesUtils.drawable(context, "no_such_image"));
        // getIdentifier and getResource also accept the full R.type.name form, and getResource
        // gives 0 for an unknown name.
        assertEquals(R.drawable.merge_loading_anim, ResourceHelper.getIdentifier(context, "R.drawable.merge_loading_anim"));
        assertEquals(R.drawable.merge_loading_anim, ResourceHelper.getResource(context, "R.drawable.merge_loading_anim"));
        assertEquals(0, ResourceHelper.getResource(context, "R.drawable.no_such_image"));
    }

    @Test
    public void loadingDialogShowsItsMessageAndAnimation() {
        // The dialog needs an Activity window, so a plain Activity is built first.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingProgressDialog dialog = new LoadingProgressDialog(activity);
        dialog.setMessage("登录中...");
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("登录中...", ((TextView) dialog.findViewById(R.id.tv_loadingImageView_message_trl)).getText().toString());
        // The image view's background is an AnimationDrawable that show() leaves running.
        assertTrue(((AnimationDrawable) dialog.findViewById(R.id.image_loadingImageView_trl).getBackground()).isRunning());
    }

    @Test
    public void publicAnimSetsAndClearsViewAnimations() {
        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.merge_authentication_ok);
        PublicAnim.setLeftInAnimation(context, image);
        assertNotNull(image.getAnimation());
        // Starting a translate animation replaces the one set before, so the duration read back is
        // 300.
        PublicAnim.startTranslateAnimation(image, 0, 100, 0, 0, 300);
        assertEquals(300, image.getAnimation().getDuration());
        // cleanAnim removes the animation and the image, and hides the view with GONE.
        PublicAnim.cleanAnim(image);
        assertNull(image.getAnimation());
        assertNull(image.getDrawable());
        assertEquals(View.GONE, image.getVisibility());
        // startTranslateAnimation1 only builds an animation with the given duration and attaches
        // it to no view.
        assertEquals(250, PublicAnim.startTranslateAnimation1(250).getDuration());
    }

    @Test
    public void manifestMetaDataConvertsToTheAskedType() {
        // The same meta-data value comes back as a String, Integer, Long or Double. Asking for
        // Boolean gives null, and reading MERGE_BUGLY_APPID as a String also gives null.
        assertEquals("10001", AndroidManifestUtil.getApplicationMetaData(context, "PC_CHANNEL_ID", String.class));
        assertEquals(Integer.valueOf(10001), AndroidManifestUtil.getApplicationMetaData(context, "PC_CHANNEL_ID", Integer.class));
        assertEquals(Long.valueOf(10001), AndroidManifestUtil.getApplicationMetaData(context, "PC_CHANNEL_ID", Long.class));
        assertEquals(Double.valueOf(10001), AndroidManifestUtil.getApplicationMetaData(context, "PC_CHANNEL_ID", Double.class));
        assertNull(AndroidManifestUtil.getApplicationMetaData(context, "PC_CHANNEL_ID", Boolean.class));
        assertNull(AndroidManifestUtil.getApplicationMetaData(context, "MERGE_BUGLY_APPID", String.class));
    }

    @Test
    public void buglyStaysOffWithoutAnAppIdAndIgnoresTheUserId() {
        // With no app id in the manifest, setting a user id leaves nothing logged under the
        // CrashReport tag.
        BuglyManager.getInstance().setUserId("100001");
        assertTrue(ShadowLog.getLogsForTag("CrashReport").isEmpty());
    }
}
