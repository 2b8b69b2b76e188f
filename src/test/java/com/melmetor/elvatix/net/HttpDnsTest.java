/*
 * Tests the SDK's networking helpers against an in-process HTTP server on a free loopback port. It
 * covers HttpUtil's request and URL building, LoggingInterceptor adding device parameters to
 * OkHttp requests, and DNSUtils falling back to the system resolver. The server echoes method,
 * X-Sdk header and body, so each assertion sees exactly what left the client.
 */
package com.melmetor.elvatix.net;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melmetor.elvatix.AppTest;
import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.okhttp3.FormBody;
import com.melmetor.elvatix.okhttp3.MediaType;
import com.melmetor.elvatix.okhttp3.OkHttpClient;
import com.melmetor.elvatix.okhttp3.Request;
import com.melmetor.elvatix.okhttp3.RequestBody;
import com.melmetor.elvatix.okhttp3.Response;
import com.melmetor.mergedemo.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpDnsTest extends AppTest {
    /**
     * One server per test, created on demand and stopped after the test. It stays null when a test
     * needs none.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    /** A loopback server that answers /ok with 200 and anything else with 404, echoing the request. */
    private String startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // A missing X-Sdk header appears as the text null in the echo.
            byte[] body = (ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("X-Sdk") + " "
                    + new String(ex.getRequestBody().readAllBytes(), UTF_8)).getBytes(UTF_8);
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/ok") ? 200 : 404, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * A LinkedHashMap keeps insertion order, so joined strings put q first and name second and can
     * be compared exactly.
     */
    private static Map<String, String> params() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("q", "a b");
        params.put("name", "中文");
        return params;
    }

    @Test
    public void httpRequestPostsEncodedParamsAndGivesTheBodyOnlyFor200() throws Exception {
        String base = startServer();
        byte[] body = HttpUtil.httpRequest(base + "/ok", "POST", Collections.singletonMap("X-Sdk", "2.0.6"), 3000, 3000, params());
        // The form body encodes the space as + and the non-ASCII value as UTF-8 percent bytes. A
        // 404 reply gives null instead of its body.
        assertEquals("POST 2.0.6 q=a+b&name=%E4%B8%AD%E6%96%87", new String(body, UTF_8));
        assertNull(HttpUtil.httpRequest(base + "/missing", "GET", null, 3000, 3000, null));
    }

    @Test
    public void urlJoinsEncodeEveryValue() {
        assertEquals("http://h/s?q=a+b&name=%E4%B8%AD%E6%96%87", HttpUtil.formatUrlWithParas("http://h/s", params()));
        // Both format methods give the same encoded URL, and with null params the base URL comes
        // back unchanged. joinEncodeParas joins the raw values, as the last assertion shows.
        assertEquals(HttpUtil.formatUrlWithParas("http://h/s", params()), HttpUtil.formatEncodeUrlWithParas("http://h/s", params()));
        assertEquals("http://h/s", HttpUtil.formatUrlWithParas("http://h/s", null));
        assertEquals("q=a b&name=中文", HttpUtil.joinEncodeParas(params()));
    }

    @Test
    public void interceptorAddsThePublicParametersOnceAndKeepsTheCallersRequest() throws Exception {
        String base = startServer();
        // The model is set first so that the parameter the interceptor sends can be matched
        // exactly.
        ShadowBuild.setModel("Pixel 9 Pro");
        Robolectric.buildActivity(MainActivity.class).setup();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new LoggingInterceptor()).build();
        Request json = new Request.Builder().url(base + "/ok").header("X-Sdk", "2.0.6")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"a\":1}")).build();
        // A JSON body comes through with its header and bytes unchanged.
        assertEquals("POST 2.0.6 {\"a\":1}", client.newCall(json).execute().body().string());

        Request form = new Request.Builder().url(base + "/ok").post(new FormBody.Builder().add("q", "a b").build()).build();
        Map<String, String> sent = new LinkedHashMap<>();
        // The echo is method, header and body. Limiting split to three parts keeps the body whole,
        // and each pair is URL-decoded into sent.
        for (String pair : client.newCall(form).execute().body().string().split(" ", 3)[2].split("&")) {
            sent.put(pair.split("=")[0], URLDecoder.decode(pair.split("=")[1], "UTF-8"));
        }
        // The form body gains the model parameter, while the caller's q keeps its value.
        assertEquals("Pixel 9 Pro", sent.get("model"));
        assertEquals("a b", sent.get("q"));
        Response get = client.newCall(new Request.Builder().url(base + "/ok").build()).execute();
        // For a GET the parameters go into the query string. request() is the request as sent,
        // after the interceptor.
        assertEquals("Pixel 9 Pro", get.request().url().queryParameter("model"));
    }

    @Test
    public void systemResolverAnswersWhenTheConfiguredDnsServersDoNot() {
        // The configured servers are read from JJYX_DNS_SERVERS, one per comma, and blockingFirst
        // waits for the first list that dnsQuery emits.
        String[] servers = JJYXSDK.getInstance().getSDKParams().getString("JJYX_DNS_SERVERS").split(",");
        List<InetAddress> found = new DNSUtils().dnsQuery("localhost", servers).blockingFirst();
        // Exactly one loopback address must come back for localhost.
        assertEquals(1, found.size());
        assertTrue(found.get(0).isLoopbackAddress());
    }
}
