/*
 * Drives SplashActivity through its agreement panel. The two links open WebActivity pages, and
 * agree stores acceptance, then lets the splash image fade in and start the game. Decline exits
 * with status 1. An accepted agreement or an empty privacy URL skips the panel. Acceptance lives
 * in the Merge_SP store under isReadAgreement, and endSplash is public, usable by other tests to
 * run a splash to its end.
 */
package com.melmetor.elvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetor.elvatix.ui.activity.WebActivity;
import com.melmetor.elvatix.utils.MergeSPUtils;
import com.melmetor.elvatix.utils.ResourcesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends AppTest {

    /**
     * Tests pass null when the splash needs no launch extras.
     */
    private static SplashActivity start(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /**
     * Stays false until the agree button stores true, because false is the default for a missing
     * key.
     */
    private static boolean accepted() {
        return MergeSPUtils.getInstance("Merge_SP").getBoolean("isReadAgreement", false);
    }

    /** Runs the splash image's fade-in to its end and returns the intent the splash started then. */
    public static Intent endSplash(SplashActivity splash) {
        // Both asserts require the agreement panel to be gone and the image to be showing before
        // the fade is sampled.
        ImageView image = view(splash, "jjyx_splash_img");
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, view(splash, "jjyx_splash_agreement_layout").getVisibility());
        Animation fade = image.getAnimation();
        Transformation t = new Transformation();
        // Sampling at the start time gives alpha 0, and sampling at start plus duration gives
        // alpha 1. The second sample reaches the end of the animation, and the started intent is
        // read after it.
        fade.getTransformation(fade.getStartTime(), t);
        assertEquals(0f, t.getAlpha(), 0f);
        fade.getTransformation(fade.getStartTime() + fade.getDuration(), t);
        assertEquals(1f, t.getAlpha(), 0f);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void agreementLinksOpenTheirPagesAndBackClosesThem() {
        SplashActivity splash = start(null);
        TextView content = view(splash, "jjyx_splash_agreement_content");
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable spans are expected, matching the order of pages: the
        // JJYX_USER_AGREEMENT link first, the JJYX_PRIVACY_AGREEMENT link second.
        assertEquals(2, links.length);
        String[][] pages = {{"用户协议", "JJYX_USER_AGREEMENT"}, {"隐私协议", "JJYX_PRIVACY_AGREEMENT"}};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(content);
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Each link starts WebActivity, which must show the expected title and load the URL
            // stored under the SDK param key. Its back view finishes it.
            WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
            TextView title = view(web, "jjyx_web_activity_layout_tv_title_trl");
            WebView page = view(web, "jjyx_web_activity_layout_webview");
            assertEquals(pages[i][0], title.getText().toString());
            assertEquals(JJYXSDK.getInstance().getSDKParams().getString(pages[i][1]),
                    shadowOf(page).getLastLoadedUrl());
            view(web, "jjyx_web_activity_layout_rl_back_jjyx").performClick();
            assertTrue(web.isFinishing());
        }
        // Opening the pages does not count as acceptance.
        assertFalse(accepted());
    }

    @Test
    public void agreeStoresAcceptanceAndTheSplashStartsTheGame() {
        SplashActivity splash = start(null);
        view(splash, "jjyx_splash_agreement_agree").performClick();
        assertTrue(accepted());
        ImageView image = view(splash, "jjyx_splash_img");
        // The image shown is created from the jjyx_splash_0 drawable.
        assertEquals(ResourcesUtils.drawable(splash, "jjyx_splash_0"), shadowOf(image.getDrawable()).getCreatedFromResId());
        Intent game = endSplash(splash);
        assertEquals("qyhx.MainActivity", game.getComponent().getClassName());
        // With no jjsoType on the splash's own intent, the game gets 3.
        assertEquals(3, game.getIntExtra("jjsoType", 0));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void declineEndsTheApp() {
        SplashActivity splash = start(null);
        // exitStatus traps the exit, so declining returns status 1 instead of ending the test JVM,
        // and acceptance stays unstored.
        assertEquals(Integer.valueOf(1), exitStatus(() -> view(splash, "jjyx_splash_agreement_no").performClick()));
        assertFalse(accepted());
    }

    @Test
    public void splashPlaysAtOnceWhenAcceptedOrAUrlIsMissing() {
        // An empty privacy URL makes the splash skip the panel even though nothing is accepted.
        // endSplash fails if the panel shows.
        JJYXSDK.getInstance().getSDKParams().put("JJYX_PRIVACY_AGREEMENT", "");
        assertEquals(3, endSplash(start(null)).getIntExtra("jjsoType", 0));
        JJYXSDK.getInstance().getSDKParams().put("JJYX_PRIVACY_AGREEMENT", "http://127.0.0.1/p");
        MergeSPUtils.getInstance("Merge_SP").put("isReadAgreement", true);
        // With the URL back and acceptance stored, a jjsoType of 7 on the launch intent is passed
        // to the game instead of 3.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("jjsoType", 7);
        assertEquals(7, endSplash(start(launch)).getIntExtra("jjsoType", 0));
    }
}
