package com.welvolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.melmetor.elvatix.AppTest;
import com.melmetor.elvatix.SplashActivity;
import com.welvolor.android.bean.BRSdkState;
import com.welvolor.android.core.SdkCore;
import com.welvolor.android.core.SdkSettings;
import com.welvolor.android.platform.PlatformSdk;
import com.welvolor.android.ui.BRUIAgreement;
import com.welvolor.android.utils.BRShared;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The BR channel SDK's own rules: the agreement launcher, channel resolution and the protocol.
 */
public class ChannelSdkTest extends AppTest {

    private static void showAgreement(boolean show) throws Exception {
        SdkSettings.getConfig("ShowBRAgree", "");
        ((JSONObject) staticField(SdkSettings.class, "config").get(null)).put("ShowBRAgree", String.valueOf(show));
    }

    private static String nextActivity(BRUIAgreement agreement) {
        Intent next = shadowOf(agreement).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void agreementOffStoresAgreementAndOpensTheGameFullScreen() throws Exception {
        showAgreement(false);
        BRUIAgreement agreement = Robolectric.buildActivity(BRUIAgreement.class).setup().get();
        assertTrue(BRShared.getInstance().isAgreed());
        assertEquals(SplashActivity.class.getName(), nextActivity(agreement));
        assertTrue(agreement.isFinishing());
        assertTrue((agreement.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void agreementOnWaitsForTheProtocol() throws Exception {
        showAgreement(true);
        ActivityController<BRUIAgreement> refused = Robolectric.buildActivity(BRUIAgreement.class).setup();
        assertTrue(refused.get().findViewById(android.R.id.content) instanceof View);
        ImageView image = (ImageView) ((android.view.ViewGroup) refused.get().findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(image.getDrawable());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextActivity(refused.get()));
        assertFalse(refused.get().isFinishing());
        assertFalse(BRShared.getInstance().isAgreed());

        BRUIAgreement agreed = Robolectric.buildActivity(BRUIAgreement.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), nextActivity(agreed));
        assertTrue(agreed.isFinishing());
    }

    @Test
    public void protocolEndStoresAgreementOnlyOnSuccess() {
        PlatformSdk platform = SdkCore.getInstance().getPlatform();
        platform.onProtocolEnd(false);
        platform.onProtocolEnd(BRSdkState.ofFailure(""));
        assertFalse(BRShared.getInstance().isAgreed());
        platform.onProtocolEnd(BRSdkState.ofSuccess(""));
        assertTrue(BRShared.getInstance().isAgreed());
        BRShared.getInstance().setAgreed(false);
        platform.onProtocolEnd(true);
        assertTrue(BRShared.getInstance().isAgreed());
    }

    /** An APK holding only an APK Signing Block with a Walle channel pair, and its end record. */
    private static File apkWithWalleChannel(String channel) throws Exception {
        byte[] value = ("{\"channel\":\"" + channel + "\"}").getBytes(StandardCharsets.UTF_8);
        long size = 12 + value.length + 24;
        ByteBuffer apk = ByteBuffer.allocate((int) size + 8 + 22).order(ByteOrder.LITTLE_ENDIAN);
        apk.putLong(size).putLong(4 + value.length).putInt(0x71777777).put(value);
        apk.putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        int centralDirectory = apk.position();
        apk.putInt(0x06054b50).putInt(0).putInt(0).putInt(0).putInt(centralDirectory).putShort((short) 0);
        File file = File.createTempFile("walle", ".apk");
        Files.write(file.toPath(), apk.array());
        return file;
    }

    @Test
    public void channelIsTheDefaultUnlessTheApkCarriesOneAndGooglePlayOverridesBoth() throws Exception {
        SdkSettings settings = SdkSettings.getInstance();
        new PlatformSdk();
        assertEquals("yxchannelmain", settings.getChannel());

        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apkWithWalleChannel("sub7").getPath();
        new PlatformSdk();
        assertEquals("sub7", settings.getChannel());
        assertEquals("yxchannelmain", settings.getBaseChannel());
        new PlatformSdk("explicit", "code");
        assertEquals("explicit", settings.getChannel());

        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName(RuntimeEnvironment.getApplication().getPackageName(), "com.android.vending");
        new PlatformSdk();
        assertEquals("googleplay", settings.getChannel());
        assertEquals("googleplay", settings.getBaseChannel());
    }
}
