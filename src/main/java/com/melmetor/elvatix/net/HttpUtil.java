/*
 * Sends blocking HTTP and HTTPS requests through HttpURLConnection and builds query strings from
 * maps. The http path form-encodes a parameter map into the request body and turns I/O failures
 * into a null result. The https path writes caller-supplied bytes and lets exceptions reach the
 * caller. Both apply the given headers, an optional HTTP proxy and the timeouts, read the whole
 * body into memory only on status 200, and disconnect in a finally block. The short overloads pass
 * no proxy (host "" and port 0), and some also pass the 3000 ms defaults, before delegating to an
 * eight-argument method.
 */
package com.melmetor.elvatix.net;

import android.text.TextUtils;

import com.melmetor.elvatix.utils.Logs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpUtil {
    /**
     * Both timeouts are in milliseconds, as setConnectTimeout and setReadTimeout take them, and
     * they are used by every wrapper that has no timeout parameter.
     */
    private static final int CONNECT_TIME_OUT = 3000;
    private static final int READ_TIME_OUT = 3000;

    /**
     * Builds the body text for httpRequest. Both key and value are URL-encoded and each pair ends
     * in '&', then the last '&' is deleted, so {a: "x y", b: "1"} gives "a=x+y&b=1" in the map's
     * iteration order. The map must be non-empty, since deleteCharAt(-1) throws on an empty
     * builder; httpRequest checks the size first.
     */
    private static String encodeParameters(Map<String, String> params) {
        StringBuilder sbParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                sbParams.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                sbParams.append('=');
                sbParams.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                sbParams.append('&');
            }
            sbParams.deleteCharAt(sbParams.length() - 1);
            return sbParams.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String formatEncodeUrlWithParas(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(isEmpty(url) ? "" : url);
        String paras = joinParas(params);
        if (!isEmpty(paras)) {
            sb.append("?");
            sb.append(paras);
        }
        return sb.toString();
    }

    /**
     * Gives the same result as formatEncodeUrlWithParas for every input, since both run the same
     * steps over joinParas.
     */
    public static String formatUrlWithParas(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(isEmpty(url) ? "" : url);
        String paras = joinParas(params);
        if (!isEmpty(paras)) {
            sb.append("?");
            sb.append(paras);
        }
        return sb.toString();
    }

    /**
     * Performs a GET with no body through httpsRequest. The url must use https, because the
     * connection is cast to HttpsURLConnection and an http url makes that cast throw
     * ClassCastException.
     */
    public static byte[] getRequest(String url, Map<String, String> headers) throws Exception {
        return httpsRequest(url, "GET", headers, "", 0, CONNECT_TIME_OUT, READ_TIME_OUT, null);
    }

    /**
     * The empty proxy host and port 0 make the full overload skip the proxy branch. The full
     * overload catches IOException itself and reports it as a null result.
     */
    public static byte[] httpRequest(String url, String method, Map<String, String> headers, int connectTimeout, int readTimeout, Map<String, String> params) throws Exception {
        return httpRequest(url, method, headers, "", 0, connectTimeout, readTimeout, params);
    }

    /**
     * Returns the body bytes for a 200 response, and null for any other status or any IOException,
     * including a malformed url, since MalformedURLException is an IOException. A proxy is used
     * only when proxyHost is non-empty and proxyPort is non-zero. Non-empty params are written as
     * the request body, whatever method is given.
     */
    public static byte[] httpRequest(String url, String method, Map<String, String> headers, String proxyHost, int proxyPort, int connectTimeout, int readTimeout, Map<String, String> params) {
        InputStream is = null;
        HttpURLConnection connection = null;
        try {
            URL serverUrl = new URL(url);
            if (isEmpty(proxyHost) || proxyPort == 0) {
                connection = (HttpURLConnection) serverUrl.openConnection();
            } else {
                connection = (HttpURLConnection) serverUrl.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
            }
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod(method);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    connection.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (params != null && params.size() > 0) {
                // doOutput has to be true before getOutputStream is called, or the connection
                // refuses to hand out an output stream.
                connection.setDoOutput(true);
                String paramStr = encodeParameters(params);
                if (!TextUtils.isEmpty(paramStr)) {
                    // The encoded text is plain ASCII, so the writer's default charset leaves it
                    // unchanged. Closing the writer finishes the body before getResponseCode sends
                    // the exchange.
                    PrintWriter writer = new PrintWriter(connection.getOutputStream());
                    writer.write(paramStr);
                    writer.flush();
                    writer.close();
                }
            }
            // Only exactly 200 is read. A 201 or 204 falls through to return null just as an error
            // does.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                BufferedInputStream in = new BufferedInputStream(is);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read returns -1 at end of stream, so the whole
                // body ends up in memory.
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    out.flush();
                }
                out.close();
                // The UTF-8 text is decoded only for logging; the caller gets the raw bytes. Each
                // JSON attempt is guarded on its own, so at most one logs an indent-4 form.
                String outStr = out.toString("utf-8");
                try {
                    Logs.i("Merge", outStr);
                } catch (Exception ignored) {
                }
                try {
                    JSONObject jRet = new JSONObject(outStr);
                    Logs.i(jRet.toString(4));
                } catch (Exception ignored) {
                }
                try {
                    JSONArray jRet = new JSONArray(outStr);
                    Logs.i(jRet.toString(4));
                } catch (Exception ignored) {
                }
                return out.toByteArray();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // Runs on every exit, including the early return with bytes, so the stream is closed
            // and the connection released before the caller gets the result.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    public static byte[] httpsGetRequest(String url, Map<String, String> headers) throws Exception {
        return httpsRequest(url, "GET", headers, "", 0, CONNECT_TIME_OUT, READ_TIME_OUT, null);
    }

    /**
     * Sends the bytes exactly as given. No Content-Type is set here, so any type has to come in
     * through headers.
     */
    public static byte[] httpsPostRequest(String url, Map<String, String> headers, byte[] data) throws Exception {
        return httpsRequest(url, "POST", headers, "", 0, CONNECT_TIME_OUT, READ_TIME_OUT, data);
    }

    public static byte[] httpsRequest(String url, String method, Map<String, String> headers, int connectTimeout, int readTimeout, byte[] data) throws Exception {
        return httpsRequest(url, method, headers, "", 0, connectTimeout, readTimeout, data);
    }

    /**
     * Neither catches nor logs, so URL, connect, write and read failures all reach the caller;
     * only the disconnect in finally always runs. The url must be https because of the cast below.
     * A null or empty data array sends no body.
     */
    public static byte[] httpsRequest(String url, String method, Map<String, String> headers, String proxyHost, int proxyPort, int connectTimeout, int readTimeout, byte[] data) throws Exception {
        HttpsURLConnection connection = null;
        try {
            URL serverUrl = new URL(url);
            if (isEmpty(proxyHost) || proxyPort == 0) {
                connection = (HttpsURLConnection) serverUrl.openConnection();
            } else {
                connection = (HttpsURLConnection) serverUrl.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
            }
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod(method);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (data != null && data.length > 0) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(data);
                out.flush();
                out.close();
            }
            // getInputStream comes before the status check, so a status of 400 or above throws an
            // IOException here. The null return is reached only by another non-200 status, such as
            // 204.
            InputStream inputStream = connection.getInputStream();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len;
                while ((len = inputStream.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    out.flush();
                }
                out.close();
                return out.toByteArray();
            }
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    private static boolean isEmpty(CharSequence str) {
        // Null and "" both count as empty. It is used for the url, the proxy host and the joined
        // parameters.
        return null == str || str.length() == 0;
    }

    /**
     * Joins key=value pairs with '&' and adds no separator at the end. Keys and values are copied
     * with no encoding, so {q: "a b"} gives "q=a b", and a null or empty map gives "".
     */
    public static String joinEncodeParas(Map<String, String> params) {
        if (params == null || params.size() == 0) {
            return "";
        }
        StringBuilder str = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> para = it.next();
            str.append(para.getKey()).append("=");
            str.append(para.getValue());
            if (it.hasNext()) {
                str.append("&");
            }
        }
        return str.toString();
    }

    /**
     * Only values pass through utf8Encode, and keys are never encoded. Every value is URL-encoded,
     * so {q: "a b"} gives "q=a+b".
     */
    public static String joinParas(Map<String, String> params) {
        // A null map would otherwise fail on entrySet. Either case returns "", so the format
        // methods add no bare "?".
        if (params == null || params.size() == 0) {
            return "";
        }
        StringBuilder str = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> para = it.next();
            str.append(para.getKey()).append("=");
            str.append(utf8Encode(para.getValue()));
            // hasNext is checked after the entry is taken, so '&' goes only between pairs: {a:
            // "1", b: "2"} gives "a=1&b=2".
            if (it.hasNext()) {
                str.append("&");
            }
        }
        return str.toString();
    }

    public static byte[] postRequest(String url, Map<String, String> headers, byte[] data) throws Exception {
        // Same request as httpsPostRequest, so the url must also be https.
        return httpsRequest(url, "POST", headers, "", 0, CONNECT_TIME_OUT, READ_TIME_OUT, data);
    }

    // Every non-empty value is URL-encoded, so a space, '&' or '=' stays inside its value
    private static String utf8Encode(String str) {
        // Null and "" come back unchanged, so joinParas appends a null value as the text null.
        if (!isEmpty(str)) {
            try {
                return URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return str;
    }
}
