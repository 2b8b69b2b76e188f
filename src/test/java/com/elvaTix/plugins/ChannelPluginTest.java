/*
 * Robolectric tests of the channel flow end to end: each test starts qyhx.MainActivity, lets the
 * SDK come up, presses dialog buttons by their which-codes and checks the recorded event strings,
 * the Merge and BRSdk log lines and toasts. The helpers build on each other: startGame idles the
 * main looper, startAgreedGame accepts the protocol and waits for init 0, and login drives the
 * account panel and returns the last token. Event strings hold a name, a code and, for pay, the CP
 * order id.
 */
package com.elvaTix.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melmetor.elvatix.AppTest;
import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.PayParams;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.bean.UToken;
import com.melmetor.elvatix.bean.UserExtraData;
import com.melmetor.elvatix.plugin.JJYXPay;
import com.melmetor.elvatix.plugin.JJYXUser;
import com.welvolor.android.core.SdkCore;
import com.welvolor.android.platform.BRPlatformStub;
import com.welvolor.android.utils.BRShared;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import qyhx.MainActivity;

/**
 * The channel build's jobs: the merge SDK with the shipped plugin list drives the BR channel SDK
 * through JJYOUSDK, from the game activity qyhx.MainActivity.
 */
public class ChannelPluginTest extends AppTest {
    private MainActivity game;

    @Before
    public void listen() {
        // Runs before every test, so each one starts with result recording in place.
        recordSdkResults();
    }

    /** Starts the game activity, which starts the SDK 300 ms later; the protocol panel comes first. */
    private void startGame() {
        // setup() drives the activity through create, start and resume, so SdkCore takes it as the
        // current activity.
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main looper is paused under Robolectric, so idleFor is what runs the tasks posted
        // with delays up to 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void press(int which) {
        // Acts on the latest dialog only, so a press targets whichever panel opened last.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Idling runs whatever the click posted to the main looper before the caller checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void startAgreedGame() {
        startGame();
        press(DialogInterface.BUTTON_POSITIVE);
        // Waiting for init 0 and then clearing leaves events empty for the test's own checks.
        waitFor(() -> events.contains("init 0"));
        events.clear();
    }

    private UToken login(String account) {
        JJYXUser.getInstance().login();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(panel).getView()).setText(account);
        // performClick on the positive button runs the listener set after show, the one that signs
        // in.
        panel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> events.contains("login 0"));
        events.clear();
        return lastToken;
    }

    private static boolean logged(String tag, String text) {
        // Matches a substring of any line logged under the tag, so part of a message is enough.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    private boolean floatingShown() {
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // The floating label is recognised as a TextView reading BR directly inside the
            // content frame.
            if (child instanceof TextView && "BR".contentEquals(((TextView) child).getText())) return true;
        }
        return false;
    }

    private static PayParams order(String cporder) {
        PayParams params = new PayParams();
        params.setCporderID(cporder);
        // Price 600 is checked later as productPrice='600' in the BRSdk log.
        params.setPrice(600);
        params.setProductId("p1");
        params.setProductName("gems");
        params.setProductDesc("60 gems");
        params.setRoleId("r1");
        params.setRoleName("hero");
        params.setServerId("s1");
        params.setServerName("one");
        params.setExtension("ext");
        params.setUserID(JJYXSDK.getInstance().getMergeUID());
        return params;
    }

    @Test
    public void initShowsTheProtocolFirstAndReportsOnceAgreed() {
        startGame();
        // Nothing is reported while the protocol panel waits, since init is held until agreement.
        assertTrue(events.isEmpty());
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> events.contains("init 0"));
        // The agreement is stored, so later launches skip the panel.
        assertTrue(BRShared.getInstance().isAgreed());
        // The activation request to the local Merge server follows the reported init.
        waitFor(() -> logged("Merge", "On Request URL:  http://127.0.0.1:18787/scada/active"));

        // A second init success (the protocol agreed again) is not reported again.
        SdkCore.getInstance().getPlatform().onProtocolEnd(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Counting init 0 rather than checking for emptiness shows the second agreement added no
        // event.
        assertEquals(1, events.stream().filter("init 0"::equals).count());
    }

    @Test
    public void refusedProtocolGivesNoInit() {
        startGame();
        press(DialogInterface.BUTTON_NEGATIVE);
        // A full second of idling gives any delayed init time to appear before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(events.isEmpty());
        assertFalse(BRShared.getInstance().isAgreed());
    }

    @Test
    public void serverInitRefusalEndsTheApp() {
        // An empty JJYX_APPID is set before start, so the server refuses init with code 5001.
        JJYXSDK.getInstance().getSDKParams().put("JJYX_APPID", "");
        startGame();
        // Waits until the latest dialog is the refusal, recognised by its 确定 positive button.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString().equals("确定"));
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(refusal).getMessage().toString().startsWith("code:5001"));
        // Pressing 确定 ends the process, captured by exitStatus as status 1.
        assertEquals(Integer.valueOf(1), exitStatus(() -> press(DialogInterface.BUTTON_POSITIVE)));
    }

    @Test
    public void loginSignsInOnTheChannelAndTheMergeServer() {
        startAgreedGame();
        JJYXUser.getInstance().login();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        panel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing 登录 with an empty field leaves the panel showing, since a refused account keeps
        // it open.
        assertTrue(panel.isShowing());

        UToken token = login("player1");
        assertEquals(0, token.getCode());
        // Calling signIn again for the same account gives the same uid, which the token carries as
        // its channel user id.
        assertEquals(BRPlatformStub.signIn("player1").getUid(), token.getSdkUserID());
        assertEquals("10001", token.getChannelid());
        // The channel id in the token becomes the SDK's current channel.
        assertEquals(token.getChannelid(), JJYXSDK.getInstance().getCurrChannel());
        // Logging in again with the same account gives the same merge user id.
        assertEquals(token.getUserID(), login("player1").getUserID());
        assertTrue(floatingShown());
    }

    @Test
    public void cancelledLoginReportsAFailure() {
        startAgreedGame();
        JJYXUser.getInstance().login();
        press(DialogInterface.BUTTON_NEGATIVE);
        // A cancelled login reaches the game only as the 登录失败 toast, and no token is kept.
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(JJYXSDK.getInstance().getUToken());
    }

    @Test
    public void logoutReachesTheGame() {
        startAgreedGame();
        login("player2");
        JJYXUser.getInstance().logout();
        // Logout yields exactly one event, sdkLogout, clears the token and removes the floating
        // label.
        assertEquals(List.of("sdkLogout"), events);
        assertNull(JJYXSDK.getInstance().getUToken());
        assertFalse(floatingShown());
    }

    @Test
    public void payMakesTheServerOrderAndReportsOnlyAPaidOne() {
        startAgreedGame();
        JJYXPay.getInstance().pay(order("cp-no-login"));
        // Paying before login is reported at once, with code -2 and the CP order id, without
        // idling.
        assertEquals(List.of("pay -2 cp-no-login"), events);

        login("player3");
        PayParams unpaid = order("cp-unpaid");
        JJYXPay.getInstance().pay(unpaid);
        // The server order id, starting with MO, is passed to the channel as extInfo and written
        // back into the params.
        waitFor(() -> logged("BRSdk", "onPay BRSdkPay{extInfo='MO"));
        assertTrue(unpaid.getOrderID().startsWith("MO"));
        assertTrue(logged("BRSdk", "productPrice='600'"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The stub reports this order unpaid, so even after a second of idling no pay event
        // exists.
        assertTrue(events.isEmpty());

        BRPlatformStub.setPaid(true);
        JJYXPay.getInstance().pay(order("cp-paid"));
        // Once the stub reports payment, the pay event carries code 103 and the CP order id.
        assertEquals("pay 103 cp-paid", waitForEvent("pay"));

        // A plugin that reports the SDK's order id gets the CP order id back.
        events.clear();
        JJYXSDK.getInstance().onPayResult(new PayResult(103, unpaid.getOrderID()));
        // The SDK's order id of the earlier unpaid order maps back to its CP order id cp-unpaid.
        assertEquals(List.of("pay 103 cp-unpaid"), events);
    }

    @Test
    public void roleEventsMapToChannelEvents() {
        startAgreedGame();
        login("player4");
        // Indexed by data type minus one: type 1 sends no role event to the channel, and types 2
        // to 6 map to create, other, levelUp, offline and other.
        String[] channelEvents = {null, "create", "other", "levelUp", "offline", "other"};
        for (int type = 1; type <= 6; type++) {
            // Clearing the log each round keeps one type's lines from satisfying the next type's
            // checks.
            ShadowLog.clear();
            UserExtraData data = new UserExtraData();
            data.setDataType(type);
            data.setRoleID("role" + type);
            data.setRoleName("hero");
            data.setRoleLevel("9");
            data.setServerID("s1");
            data.setServerName("one");
            JJYXUser.getInstance().submitExtraData(data, null);
            // Every type reaches the Merge gameData endpoint, type 1 included.
            waitFor(() -> logged("Merge", "On Request URL:  http://127.0.0.1:18787/scada/gameData"));
            if (channelEvents[type - 1] == null) {
                assertFalse(logged("BRSdk", "onUpRole"));
            } else {
                assertTrue(logged("BRSdk", "onUpRole BRSdkRole{roleId='role" + type + "'"));
                // Fields the test never sets are still logged with fixed values: reincarnation 1,
                // empty profession, male gender and balance 0.
                assertTrue(logged("BRSdk", "roleEvent=" + channelEvents[type - 1]
                        + ", reincarnation='1', profession='', gender=male"));
                assertTrue(logged("BRSdk", "balance='0'"));
            }
        }
    }

    @Test
    public void exitPanelEndsTheProcessOnlyOnConfirm() {
        startAgreedGame();
        JJYXUser.getInstance().exit(null);
        press(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the exit keeps the game activity running.
        assertFalse(game.isFinishing());
        JJYXUser.getInstance().exit(null);
        // Confirming the second exit panel ends the process with status 1.
        assertEquals(Integer.valueOf(1), exitStatus(() -> press(DialogInterface.BUTTON_POSITIVE)));
    }

    @Test
    public void activityResultsAndPermissionsReachTheChannel() {
        startAgreedGame();
        // Both calls on the game activity reach BRSdkApi, which logs the request code with the
        // result code or with the permission count.
        shadowOf(game).callOnActivityResult(7, 1, null);
        game.onRequestPermissionsResult(8, new String[]{"p"}, new int[]{0});
        assertTrue(logged("BRSdk", "onActivityResult 7 1"));
        // The count is 1, from the one-element permission array.
        assertTrue(logged("BRSdk", "onRequestPermissionsResult 8 1"));
    }
}
