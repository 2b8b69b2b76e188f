package com.melmetor.elvatix.net;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melmetor.elvatix.AppTest;
import com.melmetor.elvatix.JJYXSDK;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpDnsTest extends AppTest {
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    /** A loopback server that answers /ok with 200 and anything else with 404, echoing the request. */
    private String startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = (ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("X-Sdk") + " "
                    + new String(ex.getRequestBody().readAllBytes(), UTF_8)).getBytes(UTF_8);
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/ok") ? 200 : 404, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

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
        assertEquals("POST 2.0.6 q=a+b&name=%E4%B8%AD%E6%96%87", new String(body, UTF_8));
        assertNull(HttpUtil.httpRequest(base + "/missing", "GET", null, 3000, 3000, null));
    }

    @Test
    public void urlJoinsEncodeOnlyNonAsciiValues() {
        assertEquals("http://h/s?q=a b&name=%E4%B8%AD%E6%96%87", HttpUtil.formatUrlWithParas("http://h/s", params()));
        assertEquals(HttpUtil.formatUrlWithParas("http://h/s", params()), HttpUtil.formatEncodeUrlWithParas("http://h/s", params()));
        assertEquals("http://h/s", HttpUtil.formatUrlWithParas("http://h/s", null));
        assertEquals("q=a b&name=中文", HttpUtil.joinEncodeParas(params()));
    }

    @Test
    public void systemResolverAnswersWhenTheConfiguredDnsServersDoNot() {
        String[] servers = JJYXSDK.getInstance().getSDKParams().getString("JJYX_DNS_SERVERS").split(",");
        List<InetAddress> found = new DNSUtils().dnsQuery("localhost", servers).blockingFirst();
        assertEquals(1, found.size());
        assertTrue(found.get(0).isLoopbackAddress());
    }
}
