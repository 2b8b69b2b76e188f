/*
 * Checks the merge SDK's hooks into the host app. A registered IActivityCallback must receive
 * every lifecycle call of the demo MainActivity in order, and the logic channel is read from a
 * marker entry inside the APK. Application proxy hooks must run in order, with SdkCore holding the
 * Robolectric application. parseAuthResult must turn any server reply, well formed or not, into a
 * UToken. Each test relies on AppTest having started the app and clearing SDK state afterwards.
 */
package com.melmetor.elvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melmetor.elvatix.bean.UToken;
import com.melmetor.elvatix.interfaces.IActivityCallback;
import com.melmetor.elvatix.utils.parseJson;
import com.melmetor.mergedemo.MainActivity;
import com.welvolor.android.core.SdkCore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The merge SDK's host hooks: activity lifecycle and Application proxies, its logic channel, and
 * reading the server's login reply.
 */
public class MergeSdkTest extends AppTest {

    @Test
    public void activityLifecycleReachesTheRegisteredCallbacks() throws Exception {
        useSimulationPlugins();
        List<String> calls = new ArrayList<>();
        JJYXSDK.getInstance().setActivityCallback(new IActivityCallback() {
            public void attachBaseContext(Context context) { calls.add("attach"); }
            public void onCreate(Bundle savedInstanceState) { calls.add("create"); }
            public void onStart() { calls.add("start"); }
            public void onRestart() { calls.add("restart"); }
            public void onResume() { calls.add("resume"); }
            public void onPause() { calls.add("pause"); }
            public void onStop() { calls.add("stop"); }
            public void onDestroy() { calls.add("destroy"); }
            public void onNewIntent(Intent intent) { calls.add("newIntent"); }
            public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result " + requestCode); }
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { calls.add("permissions"); }
            public void onConfigurationChanged(Configuration newConfig) { calls.add("configuration"); }
            // Save-state and focus calls record nothing, so the expected list does not depend on
            // whether Robolectric makes them.
            public void onSaveInstanceState(Bundle outState) { }
            public void onBackPressed() { calls.add("back"); }
            public void onWindowFocusChanged(boolean hasFocus) { }
        });
        // setup yields attach, create, start and resume. The chained calls add newIntent, then
        // pause, stop, restart, start and resume, since restart is followed by a start as on a
        // device.
        ActivityController<MainActivity> demo = Robolectric.buildActivity(MainActivity.class).setup();
        demo.newIntent(new Intent()).pause().stop().restart().resume();
        // Shadows is fully qualified because this file imports no shadowOf. Request code 3 shows
        // up as result 3.
        org.robolectric.Shadows.shadowOf(demo.get()).callOnActivityResult(3, 0, null);
        demo.get().onRequestPermissionsResult(4, new String[0], new int[0]);
        MainActivity shown = demo.get();
        // Swaps width and height and sets landscape, as in a real rotation. assertSame then proves
        // the activity got onConfigurationChanged instead of being recreated, which is why
        // configuration appears once and no second create does.
        Configuration turned = new Configuration(shown.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = turned.screenHeightDp;
        turned.screenHeightDp = shown.getResources().getConfiguration().screenWidthDp;
        demo.configurationChange(turned);
        assertSame(shown, demo.get());
        demo.get().onBackPressed();
        // The final pause, stop and destroy complete the expected list of seventeen entries.
        demo.pause().stop().destroy();
        assertEquals(List.of("attach", "create", "start", "resume", "newIntent", "pause", "stop",
                "restart", "start", "resume", "result 3", "permissions", "configuration", "back", "pause", "stop", "destroy"),
                calls);
    }

    @Test
    public void logicChannelIsTheOnePackedInTheApkElseZero() throws Exception {
        // Without a marker entry in the test APK the channel is 0.
        JJYXSDK sdk = JJYXSDK.getInstance();
        assertEquals("0", sdk.getLogicChannel());

        // The channel field is nulled so the next call does not start from the value already
        // found.
        field(sdk, "channel").set(sdk, null);
        File apk = File.createTempFile("packed", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // An empty entry named META-INF/jjychannel_lc42 is enough, because the channel is the
            // part after jjychannel_, lc42 here.
            zip.putNextEntry(new ZipEntry("META-INF/jjychannel_lc42"));
        }
        // Pointing sourceDir at the temp zip makes the SDK read it as the installed APK, and the
        // repeated call must give the same lc42.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("lc42", sdk.getLogicChannel());
        assertEquals("lc42", sdk.getLogicChannel());
    }

    @Test
    public void applicationProxiesGetTheirCallsInOrder() {
        // Attach and create were logged when the application started, and this call adds the third
        // entry. The MergeDemo log must hold exactly these three.
        RuntimeEnvironment.getApplication().onConfigurationChanged(new Configuration());
        assertEquals(List.of("onProxyAttachBaseContext", "onProxyCreate", "onProxyConfigurationChanged"),
                ShadowLog.getLogsForTag("MergeDemo").stream().map(log -> log.msg).collect(Collectors.toList()));
        assertSame(RuntimeEnvironment.getApplication(), SdkCore.getApplication());
        // The configuration change must also reach the BRSdk side, which shows in its log line.
        assertTrue(ShadowLog.getLogsForTag("BRSdk").stream().anyMatch(log -> log.msg.startsWith("onConfiguration")));
    }

    @Test
    public void authReplyIsReadIntoATokenWhateverItHolds() {
        // A code 0 reply with data fills user id, sdk user id, token and channel id from uid,
        // chuid, token and channelid.
        UToken ok = parseJson.parseAuthResult("{\"code\":0,\"msg\":\"ok\",\"data\":{\"uid\":\"7\",\"chuid\":\"c7\",\"token\":\"t\",\"channelid\":\"9\"}}");
        assertEquals("7 c7 t 9", ok.getUserID() + " " + ok.getSdkUserID() + " " + ok.getToken() + " " + ok.getChannelid());

        // A refusal keeps the server's code and message and leaves the token null.
        UToken refused = parseJson.parseAuthResult("{\"code\":1001,\"msg\":\"no appid\",\"data\":null}");
        assertEquals(1001, refused.getCode());
        assertEquals("no appid", refused.getMsg());
        assertNull(refused.getToken());

        // Text that is not JSON, and a JSON reply without data, both give CODE_GET_TOKEN_FAIL
        // instead of an exception.
        assertEquals(JJYXCode.CODE_GET_TOKEN_FAIL, parseJson.parseAuthResult("<html>").getCode());
        assertEquals(JJYXCode.CODE_GET_TOKEN_FAIL, parseJson.parseAuthResult("{\"code\":0,\"msg\":\"ok\"}").getCode());
    }
}
