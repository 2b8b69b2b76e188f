package qyhx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.fc.bpyou.dtxyx.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmetor.elvatix.AppTest;
import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.SplashActivity;
import com.melmetor.elvatix.SplashActivityTest;
import com.melmetor.elvatix.bean.PayParams;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.bean.UToken;
import com.melmetor.elvatix.interfaces.DefaultJJYSDKListener;
import com.melmetor.elvatix.utils.ResourcesUtils;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welvolor.android.platform.BRPlatformStub;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class H5ShellTest extends AppTest {
    private static final String RELOAD = "javascript:platformSdk.reload()";
    private MainActivity game;
    private WebView web;
    private JSBridge bridge;

    /** Starts the app at its splash, accepts its agreement and, with the channel SDK, its protocol. */
    private void startGame(boolean simulation) throws Exception {
        if (simulation) useSimulationPlugins();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        view(splash, "jjyx_splash_agreement_agree").performClick();
        game = Robolectric.buildActivity(MainActivity.class, SplashActivityTest.endSplash(splash)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        if (!simulation) {
            assertNull(game.findViewById(R.id.qyhxWebView));
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        waitFor(() -> game.findViewById(R.id.qyhxWebView) != null);
        web = game.findViewById(R.id.qyhxWebView);
        bridge = (JSBridge) shadowOf(web).getJavascriptInterface("qyhx");
    }

    private String lastLoaded() {
        return shadowOf(web).getLastLoadedUrl();
    }

    private static String loginBack(UToken token) throws Exception {
        JSONObject account = new JSONObject().put("userId", token.getUserID()).put("userToken", token.getToken());
        return "javascript:platformSdk.loginBack(" + account + ")";
    }

    /** Logs in on the channel SDK's login panel and returns the merge account the game was given. */
    private UToken login() throws Exception {
        bridge.login();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(panel).getView()).setText("player1");
        panel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> lastLoaded().startsWith("javascript:platformSdk.loginBack("));
        UToken token = JJYXSDK.getInstance().getUToken();
        assertEquals(loginBack(token), lastLoaded());
        return token;
    }

    @Test
    public void gameLoadsWithTheChannelIdOnceTheSdkIsReady() throws Exception {
        startGame(false);
        assertTrue(lastLoaded(), lastLoaded().endsWith("&channelId=10001"));
        assertNotNull(bridge);
    }

    @Test
    public void loginCallsTheGameBackAndLogoutReloadsIt() throws Exception {
        startGame(false);
        login();
        bridge.logout();
        waitFor(() -> RELOAD.equals(lastLoaded()));
        assertNull(JJYXSDK.getInstance().getUToken());
    }

    @Test
    public void switchedAccountReloadsTheGameAndAnswersTheNextLoginAtOnce() throws Exception {
        startGame(false);
        JJYXSDK.getInstance().onSwitchAccount("{\"uid\":\"br-other\",\"token\":\"t2\"}");
        waitFor(() -> RELOAD.equals(lastLoaded()));
        bridge.login();
        assertEquals(loginBack(JJYXSDK.getInstance().getUToken()), lastLoaded());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void payPaysTheGameOrderAndBadJsonPaysNothing() throws Exception {
        startGame(false);
        List<PayResult> results = new ArrayList<>();
        JJYXSDK.getInstance().setSDKListener(new DefaultJJYSDKListener() {
            @Override
            public void onPayResult(PayResult result) {
                results.add(result);
            }
        });
        JSONObject order = new JSONObject("{buyNum:1,coinNum:60,extension:'ext',cporderId:'cp1',price:600,"
                + "productDesc:'60 gems',productId:'gem60',productName:'Gems',roleId:'r1',roleLevel:'9',"
                + "roleName:'Hero',serverId:'s1',serverName:'S One',time:1700000000}");
        bridge.pay("{not json");
        bridge.pay(order.toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());

        order.put("userId", login().getUserID());
        BRPlatformStub.setPaid(true);
        bridge.pay(order.toString());
        waitFor(() -> !results.isEmpty());
        assertEquals(103, results.get(0).getCode());
        assertEquals("cp1", results.get(0).getOrderID());
        List<PayParams> paid = read(JJYXSDK.getInstance(), "mPayParams");
        JsonObject params = new Gson().toJsonTree(paid.get(0)).getAsJsonObject();
        for (Iterator<String> keys = order.keys(); keys.hasNext(); ) {
            String key = keys.next(), field = key.equals("cporderId") ? "cporderID" : key.equals("userId") ? "userID" : key;
            assertEquals(key, order.get(key).toString(), params.get(field).getAsString());
        }
    }

    @Test
    public void cusEventReportsTheRoleByEventAndCpLogoutReloadsTheGame() throws Exception {
        startGame(true);
        bridge.login();
        click(ShadowDialog.getLatestDialog(), "bt_login_create");
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog(), "bt_login_succeed");
        waitFor(() -> lastLoaded().startsWith("javascript:platformSdk.loginBack("));
        Dialog window = ShadowDialog.getLatestDialog();
        TextView hint = window.findViewById(ResourcesUtils.id(game, "tv_hint"));
        String[][] eventDataTypes = {{"createRole", "2"}, {"enterGame", "3"}, {"upgrade", "4"}, {"exitGame", "5"}, {"levelUp", null}};
        for (String[] event : eventDataTypes) {
            window.dismiss();
            bridge.cusEvent("{eventName:" + event[0] + ",serverId:s1,serverName:S1,roleName:Hero,"
                    + "roleBalance:'10',roleId:r1,userId:u1,roleLevel:'9'}");
            assertEquals(event[0], event[1] != null, window.isShowing());
            if (event[1] != null) assertTrue(hint.getText().toString().contains("DataType: " + event[1] + "\n"));
        }
        window.dismiss();
        bridge.cusEvent("{eventName:enterGame,serverId:s1,serverName:S1,roleName:Hero,roleBalance:'10.5',roleId:r1,userId:u1,roleLevel:'9'}");
        assertTrue(window.isShowing());
        bridge.logout();
        click(ShadowDialog.getLatestDialog(), "bt_outlog_succeed");
        waitFor(() -> RELOAD.equals(lastLoaded()));
    }

    @Test
    public void backKeyRunsTheSdkExit() throws Exception {
        startGame(false);
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals(Integer.valueOf(1), exitStatus(() -> {
            exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }));
    }

    private WebResourceResponse intercept(String url) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        return client.shouldInterceptRequest(web, (WebResourceRequest) Proxy.newProxyInstance(
                WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> Uri.parse(url)));
    }

    /** A CDN whose /game/assets/ counts each download and serves {"hp":1}; first, if given, answers the first one. */
    private static HttpServer cdn(AtomicInteger downloads, HttpHandler first) throws IOException {
        HttpServer cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cdn.setExecutor(Executors.newCachedThreadPool());
        cdn.createContext("/game/assets/", exchange -> {
            if (downloads.incrementAndGet() == 1 && first != null) {
                first.handle(exchange);
                return;
            }
            exchange.sendResponseHeaders(200, 8);
            exchange.getResponseBody().write("{\"hp\":1}".getBytes());
            exchange.close();
        });
        cdn.start();
        return cdn;
    }

    @Test
    public void gameAssetIsDownloadedOnceThenServedFromTheCache() throws Exception {
        AtomicInteger downloads = new AtomicInteger();
        HttpServer cdn = cdn(downloads, null);
        try {
            startGame(false);
            String url = "http://127.0.0.1:" + cdn.getAddress().getPort() + "/game/assets/cfg/a.json?v=3";
            assertNull(intercept(lastLoaded()));
            assertNull(intercept(url));
            File record = new File(game.getCacheDir(), "assets/fileVersion.json");
            waitFor(() -> record.length() > 0);
            String cached = new JSONObject(new String(Files.readAllBytes(record.toPath()))).getString("assets/cfg/a.json");
            WebResourceResponse response = intercept(url);
            assertEquals("text/plain", response.getMimeType());
            assertEquals("{\"hp\":1}", new String(response.getData().readAllBytes()));
            assertEquals("{\"hp\":1}", new String(Files.readAllBytes(new File(cached).toPath())));
            assertEquals(1, downloads.get());
            // the system may clear the cache: the asset is downloaded again and kept
            assertTrue(new File(cached).delete() && record.delete());
            assertNull(intercept(url));
            waitFor(() -> record.length() > 0);
            assertNotNull(intercept(url));
            assertEquals(2, downloads.get());
        } finally {
            cdn.stop(0);
        }
    }

    @Test
    public void assetCutOffMidwayIsNeverServedAndIsFetchedWholeAgain() throws Exception {
        CountDownLatch cut = new CountDownLatch(1);
        AtomicInteger downloads = new AtomicInteger();
        HttpServer cdn = cdn(downloads, exchange -> {
            // chunked, so that the connection closed mid-body is an error to the reader
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("{\"hp".getBytes());
            exchange.getResponseBody().flush();
            try {
                cut.await();
            } catch (InterruptedException ignored) {
            }
            throw new IOException("cut off");
        });
        try {
            startGame(false);
            String url = "http://127.0.0.1:" + cdn.getAddress().getPort() + "/game/assets/cfg/b.json?v=1";
            File dir = new File(game.getCacheDir(), "assets");
            assertNull(intercept(url));
            waitFor(() -> dir.listFiles(file -> file.length() == 4).length == 1);
            assertNull(intercept(url));
            cut.countDown();
            waitFor(() -> new File(dir, "fileVersion.json").length() > 0 && dir.list((d, name) -> name.endsWith(".tmp")).length == 0);
            assertEquals("{\"hp\":1}", new String(intercept(url).getData().readAllBytes()));
            assertEquals(2, downloads.get());
        } finally {
            cut.countDown();
            cdn.stop(0);
        }
    }

    @Test
    public void packagedAssetsServeOnlyTheVersionTheirVersionFileHolds() throws Exception {
        AssetsUtil assets = AssetsUtil.inst();
        field(assets, "_fileVersionJSONObject").set(assets, new JSONObject("{p101:5,assets:{cfg:{a:{'b.json':3}}}}"));
        String[][] cases = {{"cfg/a/b.json?v=3", "gameAssets/cfg/a/b.json"}, {"cfg/a/b.json?v=2", ""}, {"cfg/c.json?v=3", ""},
                {"maps/picture/p101/1.png?v=5", "gameAssets/maps/picture/p101/1.png"}, {"maps/picture/p101/1.png?v=4", ""}};
        Map<String, String> decided = read(assets, "_parsedLocalMap");
        for (String[] c : cases) {
            String url = "http://cdn.example/game/assets/" + c[0];
            assets.checkGetPackageFileInputStream(url);
            assertEquals(c[0], c[1], decided.get(url));
        }
    }

    @Test
    public void mimeTypeFollowsTheExtension() {
        String[][] cases = {{"a/b.jpg", "image/jpeg"}, {"b.png", "image/png"}, {"c.json", "text/plain"}, {"d.txt", "text/plain"},
                {"e.ktx", "application/octet-stream"}, {"f.sk", "application/octet-stream"}, {"g.mp3", ""}, {"h", ""}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], AssetsUtil.inst().geMimeTypeByUrl("http://cdn.example/game/assets/" + c[0] + "?v=1"));
        }
        assertEquals("", AssetsUtil.inst().geMimeTypeByUrl("http://cdn.example/game/index.js?v=1"));
    }
}
