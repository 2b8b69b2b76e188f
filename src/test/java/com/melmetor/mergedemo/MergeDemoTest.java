/*
 * Robolectric tests drive the merge SDK demo activity and the SDK's own windows end to end.
 * startDemo selects the simulation plugins, turns on result recording, launches MainActivity and
 * waits for a successful init, then clears events, so each test starts from a freshly initialised
 * SDK. Tests press demo buttons, tap named views in the latest dialog, and wait for event strings
 * such as login 0. login() is the shared path for later steps: it creates a server user, logs in,
 * and leaves the float button and the cached token in place. Reflection helpers read private
 * fields of dialogs and managers to check state the SDK does not expose.
 */
package com.melmetor.mergedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmetor.elvatix.AppTest;
import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.PayParams;
import com.melmetor.elvatix.bean.RoleData;
import com.melmetor.elvatix.bean.UToken;
import com.melmetor.elvatix.bean.WelfareTipBean;
import com.melmetor.elvatix.plugin.JJYXPay;
import com.melmetor.elvatix.plugin.JJYXUser;
import com.melmetor.elvatix.ui.dialog.PublicH5Dialog;
import com.melmetor.elvatix.ui.dialog.floatwindow.FloatManager2;
import com.melmetor.elvatix.ui.widget.H5PayWebView;
import com.melmetor.elvatix.utils.ACache;
import com.melmetor.elvatix.utils.SPUtils;
import com.melmetor.elvatix.views.FloatManager;
import com.melmetor.elvatix.views.FloatView;
import com.melmetor.elvatix.views.SimpleWindow;
import com.sdk.merge.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * The merge SDK's jobs with its simulation plugins, driven through the SDK demo's buttons and the
 * SDK's windows, against the merge server stand-in.
 */
public class MergeDemoTest extends AppTest {
    /**
     * Codes from the realName and redPacket callbacks, in call order.
     */
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Whether a window rooted in a plain LinearLayout was attached right after the login tap.
     */
    private boolean bannerShown;
    private MainActivity demo;

    @Before
    public void startDemo() throws Exception {
        useSimulationPlugins();
        recordSdkResults();
        demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> events.contains("init 0"));
        events.clear();
    }

    private SimpleWindow window() {
        // Each SDK window is the most recent dialog, so tap, shown and hint always act on the
        // window that opened last.
        return (SimpleWindow) ShadowDialog.getLatestDialog();
    }

    private void tap(String idName) {
        click(window(), idName);
    }

    private boolean shown(String idName) {
        // Ids are looked up by name, and the result is true only if the window is showing and the
        // view and all its parents are visible.
        return window().isShowing() && window().findViewById(com.melmetor.elvatix.utils.ResourcesUtils.id(demo, idName)).isShown();
    }

    private String hint() {
        return ((TextView) window().findViewById(com.melmetor.elvatix.utils.ResourcesUtils.id(demo, "tv_hint"))).getText().toString();
    }

    private void button(int id) {
        demo.findViewById(id).performClick();
    }

    /** Login window: create a user on the server, then report the login as succeeded. */
    private UToken login() {
        button(R.id.bt_login);
        // bt_login_create asks the server for a new user, ll_login1 appears when the reply
        // arrives, and bt_login_succeed finishes the login.
        tap("bt_login_create");
        waitFor(() -> shown("ll_login1"));
        tap("bt_login_succeed");
        // The banner slides in and out and removes itself once the looper runs.
        bannerShown = hasWindow(v -> v.getClass() == LinearLayout.class);
        waitForEvent("login 0");
        events.clear();
        return lastToken;
    }

    private static boolean hasWindow(Predicate<View> root) {
        return WindowManagerGlobal.getInstance().getWindowViews().stream().anyMatch(root);
    }

    private void touchFloatButton() throws Exception {
        // The float button is read from FloatManager's static instance; a down and an up at the
        // same point and time make a tap, after which tests expect the account centre.
        View floatView = read(staticField(FloatManager.class, "instance").get(null), "floatView");
        long now = SystemClock.uptimeMillis();
        floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void initSucceeds() {
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createdUserLogsInWithBannerAndFloatButton() {
        UToken token = login();
        // The user id has six characters and the token 32, and the token is also cached as an
        // object under key token in the JJYX cache.
        assertEquals("100001".length(), token.getUserID().length());
        assertEquals(32, token.getToken().length());
        UToken cached = (UToken) ACache.get(demo, "JJYX").getAsObject("token");
        assertEquals(token.getToken(), cached.getToken());
        assertTrue(bannerShown);
        assertFalse(hasWindow(v -> v.getClass() == LinearLayout.class));
        // After login only the float button's window remains visible.
        assertTrue(hasWindow(v -> v instanceof FloatView && v.isShown()));
    }

    @Test
    public void lastUserLogsInWithTheCachedToken() {
        UToken first = login();
        button(R.id.bt_login);
        // A second login offers the last user, and logging in with it returns the first token
        // unchanged.
        assertTrue(shown("bt_login_upuser"));
        tap("bt_login_upuser");
        tap("bt_login_succeed");
        waitForEvent("login 0");
        assertEquals(first.getToken(), lastToken.getToken());
    }

    @Test
    public void loginFailGivesMinus101() {
        button(R.id.bt_login);
        tap("bt_login_fail");
        assertEquals("login -101", waitForEvent("login"));
    }

    @Test
    public void accountCentreSwitchesUserAndLogsOut() throws Exception {
        UToken first = login();
        touchFloatButton();
        assertTrue(shown("ll_person"));
        tap("bt_switeUser");
        assertEquals("switch 0", waitForEvent("switch"));
        // Switching user issues a new token, and logging out from the centre raises sdkLogout and
        // shows the login view again.
        assertNotEquals(first.getToken(), lastToken.getToken());

        touchFloatButton();
        tap("bt_person_logout");
        assertTrue(events.contains("sdkLogout"));
        assertTrue(shown("ll_login"));
    }

    @Test
    public void switchLoginWindowLogsInThroughTheServerOrFails() {
        JJYXUser.getInstance().switchLogin();
        tap("bt_swilogin_succeed");
        assertEquals("login 0", waitForEvent("login"));
        assertEquals(JJYXSDK.getInstance().getUToken().getToken(), lastToken.getToken());
        events.clear();

        JJYXUser.getInstance().switchLogin();
        tap("bt_swilogin_fail");
        assertEquals("login -101", waitForEvent("login"));
    }

    @Test
    public void logoutNeedsLoginThenReportsItsResult() {
        button(R.id.bt_logout);
        waitFor(() -> "merge:请登录".equals(ShadowToast.getTextOfLatestToast()));
        // Logout before login only shows a toast and raises no event; after login, success gives
        // cpLogout 0 and failure gives cpLogout -3.
        assertTrue(events.isEmpty());

        login();
        button(R.id.bt_logout);
        tap("bt_outlog_succeed");
        button(R.id.bt_logout);
        tap("bt_outlog_fail");
        assertEquals(List.of("cpLogout 0", "cpLogout -3"), events);
    }

    @Test
    public void payWithMissingFieldsListsThemAndSendsNothing() {
        button(R.id.bt_pay);
        assertTrue(shown("ll_pay"));
        // The hint lists the missing fields: userID appears and productId does not; paying then
        // shows a toast and sends nothing.
        assertTrue(hint().contains("userID"));
        assertFalse(hint().contains("productId"));
        tap("bt_pay_gopay");
        waitFor(() -> "merge:支付缺少参数".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(events.isEmpty());
    }

    @Test
    public void payCreatesTheOrderAndReportsEachOutcome() throws Exception {
        login();
        // Each pair is a pay result button and the event prefix it must give. The event reads pay,
        // the code, then the CP order id, so the MO check shows the server's order number never
        // appears in it.
        String[][] outcomes = {{"bt_pay_cancel", "pay 104 "}, {"bt_pay_fail", "pay -103 "}, {"bt_pay_succeed", "pay 103 "}};
        for (String[] outcome : outcomes) {
            events.clear();
            button(R.id.bt_pay);
            waitFor(() -> shown("bt_pay_gopay"));
            String order = ((TextView) window().findViewById(com.melmetor.elvatix.utils.ResourcesUtils.id(demo, "tv_orderid"))).getText().toString();
            assertTrue(order, order.startsWith("订单号：MO"));
            tap("bt_pay_gopay");
            tap(outcome[0]);
            String result = waitForEvent("pay");
            assertTrue(result, result.startsWith(outcome[1]));
            assertFalse(result.contains("MO"));
        }
        // A completed pay brings the server's pay tip: a pop-up of type 1, without the ball.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PublicH5Dialog);
        assertEquals(1, ((WelfareTipBean) read(ShadowDialog.getLatestDialog(), "mWelfareTipBean")).getTipType());
        assertFalse((Boolean) read(FloatManager2.getInstance(), "isShowing"));
    }

    @Test
    public void payRefusedByTheServerGivesItsCode() {
        PayParams params = new PayParams();
        params.setBuyNum(1);
        params.setCoinNum(10);
        params.setExtension("x");
        params.setCporderID("cp-1");
        params.setPrice(600);
        params.setProductDesc("d");
        params.setProductId("p");
        params.setProductName("n");
        params.setRoleId("r");
        params.setRoleLevel("1");
        params.setRoleName("rn");
        params.setServerId("1");
        params.setServerName("s");
        params.setTime(1);
        params.setUserID("nobody");
        JJYXPay.getInstance().pay(params);
        // The server refuses the user nobody with code 2001, and the result carries the CP order
        // id cp-1.
        assertEquals("pay 2001 cp-1", waitForEvent("pay"));
    }

    @Test
    public void submitExtraDataNeedsLoginAndReportsItsResult() {
        button(R.id.bt_submit);
        // Before login the submit button opens no window.
        assertNull(ShadowDialog.getLatestDialog());
        login();
        button(R.id.bt_submit);
        // The hint shows the role data the demo submits, and success and failure show different
        // toasts.
        assertTrue(hint().contains("roleID: u154251234"));
        tap("bt_submitExtraData");
        assertEquals("同步数据成功", ShadowToast.getTextOfLatestToast());
        button(R.id.bt_submit);
        tap("bt_submitExtraData_fail");
        assertEquals("同步数据失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitWindowReportsEachChoice() {
        // Each pair is an exit window button and the toast the demo shows for it.
        String[][] choices = {{"bt_out_game_cancel", "取消"}, {"bt_out_game_ok", "退出游戏"}, {"bt_out_game_fail", "显示自己的对话框"}};
        for (String[] choice : choices) {
            button(R.id.bt_exit);
            assertTrue(shown("ll_out_game"));
            tap(choice[0]);
            assertEquals(choice[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void userCallsReportTheirResults() {
        JJYXUser.getInstance().realName((code, token) -> codes.add(code));
        // realName before login only shows a toast and adds no code, so the list holds only the
        // calls made after login.
        waitFor(() -> "merge:请登录".equals(ShadowToast.getTextOfLatestToast()));
        UToken token = login();
        UToken[] realNameToken = new UToken[1];
        JJYXUser.getInstance().realName((code, t) -> {
            codes.add(code);
            realNameToken[0] = t;
        });
        tap("bt_realNameData");
        JJYXUser.getInstance().redPacket(codes::add);
        tap("bt_redPacketData");
        JJYXUser.getInstance().redPacket(codes::add);
        tap("bt_redPacketData_fail");
        // Real-name gives 111, a red packet 110 on success and -110 on failure, and realName
        // passes back the current token.
        assertEquals(List.of(111, 110, -110), codes);
        assertEquals(token.getToken(), realNameToken[0].getToken());

        // openService opens a window whose hint shows the role id; the calls that follow each show
        // only a toast.
        JJYXUser.getInstance().openService(new RoleData("role9", "name9", "7", 1L, "s1", "server", 5));
        assertTrue(hint().contains("RoleID: role9"));
        JJYXUser.getInstance().openWelfareCentre();
        assertEquals("打开福利中心", ShadowToast.getTextOfLatestToast());
        JJYXUser.getInstance().callAction(1);
        assertEquals("打开SDK用户协议", ShadowToast.getTextOfLatestToast());
        JJYXUser.getInstance().callAction(2);
        assertEquals("打开SDK隐私协议", ShadowToast.getTextOfLatestToast());
        JJYXUser.getInstance().redShare();
        waitFor(() -> "merge:调用分享".equals(ShadowToast.getTextOfLatestToast()));
        JJYXUser.getInstance().openRealName();
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("防沉迷"));
    }

    @Test
    public void welfarePopupShowsOnceADayAfterItIsTurnedOff() throws Exception {
        JJYXUser.getInstance().switchLogin();
        tap("bt_swilogin_succeed");
        // Logging in through the switch window brings up the welfare popup and shows the
        // FloatManager2 ball.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PublicH5Dialog);
        PublicH5Dialog popup = (PublicH5Dialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        String page = ((WelfareTipBean) read(popup, "mWelfareTipBean")).getTipUrl();
        assertTrue(page, page.startsWith(JJYXSDK.getInstance().getServerHost() + "/h5/welfare?"));
        assertTrue((Boolean) read(FloatManager2.getInstance(), "isShowing"));

        // the page opens an app that a browser may open, and no other
        for (String scheme : new String[] {"weixin", "content"}) {
            ComponentName app = new ComponentName("app." + scheme, "app." + scheme + ".Open");
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addDataScheme(scheme);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            if (scheme.equals("weixin")) filter.addCategory(Intent.CATEGORY_BROWSABLE);
            shadowOf(demo.getPackageManager()).addActivityIfNotPresent(app);
            shadowOf(demo.getPackageManager()).addIntentFilterForActivity(app, filter);
        }
        H5PayWebView web = read(popup, "h5PayWebView");
        web.open_wechat("weixin://wap/pay?prepayid=1");
        web.sys_browser("content://app.content/data");
        // Idling the main looper runs the posted starts before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(demo).getNextStartedActivity().getDataString());
        assertNull(shadowOf(demo).getNextStartedActivity());

        // disableNotifications with 1 stores today's date as yyyyMMdd in the merge user's
        // preferences, and dismissing the popup hides the ball.
        popup.call("disableNotifications", 1);
        popup.dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        String uid = JJYXSDK.getInstance().getMergeUID();
        assertEquals(today, SPUtils.getInstance(demo, uid).getString("Merge_DisableNotificationsTime"));
        assertFalse((Boolean) read(FloatManager2.getInstance(), "isShowing"));

        // Showing the same tip again on the same day is refused, so the new dialog is not showing.
        JJYXSDK.getInstance().showPublicDialog(0, read(popup, "mWelfareTipBean"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
