/*
 * Adds app and device parameters to each request passing through the interceptor chain, logs the
 * request and response, and reacts to the response. getPublicPar builds the parameters fresh on
 * each call. intercept drops empty ones and adds the rest as URL-encoded headers, and also as raw
 * values in a rebuilt POST form or in GET query parameters, before proceeding. After the call it
 * shows an error dialog for a non-200 status. On the UI thread it then looks for a data.popInfo
 * object in the body to record and show. The body is read through cloned buffers, so the caller
 * can still consume it.
 */
package com.melmetor.elvatix.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.WelfareTipBean;
import com.melmetor.elvatix.okhttp3.FormBody;
import com.melmetor.elvatix.okhttp3.Headers;
import com.melmetor.elvatix.okhttp3.HttpUrl;
import com.melmetor.elvatix.okhttp3.Interceptor;
import com.melmetor.elvatix.okhttp3.MultipartBody;
import com.melmetor.elvatix.okhttp3.Request;
import com.melmetor.elvatix.okhttp3.RequestBody;
import com.melmetor.elvatix.okhttp3.Response;
import com.melmetor.elvatix.okio.Buffer;
import com.melmetor.elvatix.okio.BufferedSource;
import com.melmetor.elvatix.utils.GsonUtils;
import com.melmetor.elvatix.utils.Logs;
import com.melmetor.elvatix.utils.SDKTools;
import com.melmetor.elvatix.utils.Util;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoggingInterceptor implements Interceptor {

    /**
     * Rebuilt for every request, so tts is the current time in whole seconds (12345678 ms gives
     * "12345"). Null or empty values are dropped later in intercept, not here. A server host that
     * is not a valid URL leaves Host out, and any exception from getMergeUID leaves uid out.
     */
    private Map<String, String> getPublicPar() {
        final Context context = JJYXSDK.getInstance().getContext();
        Map<String, String> mapHeader = new HashMap();
        mapHeader.put("os"             , "Android");
        try {
            URL url = new URL(JJYXSDK.getInstance().getServerHost());
            mapHeader.put("Host"           , url.getHost());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        mapHeader.put("versionCode"    , "" + Util.getPackageVersionCode(context));
        mapHeader.put("versionName"    , Util.getPackageVersionName(context));
        mapHeader.put("packageName"    , context.getPackageName());

        // Encoded once, in intercept, for the headers; the form or query builder encodes it there.
        mapHeader.put("gameName"   , Util.getAppName(context));

        mapHeader.put("signature"      , Util.getSignatureMD5(context));

        mapHeader.put("tts"            , String.valueOf(System.currentTimeMillis() / 1000L));
        mapHeader.put("appid"          , JJYXSDK.getInstance().getAppID());
        mapHeader.put("channelid"      , JJYXSDK.getInstance().getCurrChannel());

        mapHeader.put("version"        , JJYXSDK.getInstance().getSDKVersionCode());

        mapHeader.put("devid"          , SDKTools.getAndroidId(context));
        mapHeader.put("factor"         , Build.MANUFACTURER);
        mapHeader.put("model"          , Build.MODEL);
        mapHeader.put("system"         , Build.VERSION.RELEASE);
        mapHeader.put("pixel"          , SDKTools.getPixels(context));
        mapHeader.put("systemVersion"  , Build.VERSION.SDK_INT + "");
        try {
            mapHeader.put("uid"            , JJYXSDK.getInstance().getMergeUID());
        } catch (Exception e) {

        }

        return mapHeader;
    }

    /**
     * Static, so it can log any request. It only reads the headers, the POST form fields and the
     * GET query, and consumes nothing, so the request stays usable.
     */
    public static void printRequest(Request request) {
        try {
            Logs.i("Request URL: ", request.url().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Headers headers = request.headers();
        for (String name : headers.names()) {
            Logs.i("Request Headers: ", name, ":", headers.get(name));
        }
        if (request.method().equalsIgnoreCase("POST")) {
            RequestBody body = request.body();
            if (body instanceof FormBody) {
                FormBody fbody = (FormBody) body;
                for (int i = 0; i < fbody.size(); i++) {
                    Logs.i("Request Form Body: ", fbody.name(i), ":", fbody.value(i));
                }
            } else if (body instanceof MultipartBody) {

            }
        } else if (request.method().equalsIgnoreCase("GET")) {
            HttpUrl httpUrl = request.url();
            for (String name : httpUrl.queryParameterNames()) {
                Logs.i("Request Query Parameter: ", name, ":", httpUrl.queryParameter(name));
            }
        }
    }

    /**
     * request(Long.MAX_VALUE) buffers the whole body, and reading from a clone leaves the buffered
     * bytes for the caller. Any failure while reading, such as a null body, ends the method before
     * logging.
     */
    private void printResponse(Request req,Response response) {
        String json;
        try {
            Logs.i("On Request URL: ", req.url().toString());
            BufferedSource source = response.body().source();
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.getBuffer();
            json = buffer.clone().readUtf8();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            Log.i("Merge", json);
        } catch (Exception ignored) {}
        try {
            JSONObject jRet = new JSONObject(json);
            Logs.i(jRet.toString(4));
        } catch (Exception ignored) {}
        try {
            JSONArray jRet = new JSONArray(json);
            Logs.i(System.getProperty("line.separator") + jRet.toString(4));
        } catch (Exception ignored) {}
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Only parameters whose value is neither null nor "" are kept, so an unset uid or channel
        // is never sent as an empty header or field.
        Map<String, String> mapParams = new HashMap();
        Map<String, String> mapPublicPars = getPublicPar();
        for (Map.Entry<String, String> entry : mapPublicPars.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            mapParams.put(entry.getKey(), entry.getValue());
        }

        // Public parameters go into the headers and into the POST form or GET query
        Request request = chain.request();
        // Added to the caller's own headers; a public parameter replaces a header of its name.
        // Header values are URL-encoded once, as headers take ASCII only. The body or query takes
        // the raw value, which its builder encodes.
        Request.Builder headerBuilder = request.newBuilder();
        for (Map.Entry<String, String> entry : mapParams.entrySet()) {
            // header() replaces any header with the same name. A value "My Game" becomes the
            // header value "My+Game", while the same entry goes unencoded to the form or query
            // below.
            headerBuilder.header(entry.getKey(), URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        request = headerBuilder.build();

        if (request.method().equals("POST")) {
            // Public parameters come first, followed by the original form fields. A body that is
            // not a form, such as JSON or multipart, is kept as it is, and the public parameters
            // travel in the headers only.
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : mapParams.entrySet()) {
                bodyBuilder.add(entry.getKey(), entry.getValue());
            }

            if (request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                for (int i = 0; i < formBody.size(); i++) {
                    //获取旧的参数
                    bodyBuilder.add(formBody.name(i), formBody.value(i));
                }
            }

            // The form is used only when there is no body, the body is a form, or its length is 0.
            // Any other body, including one of unknown length (-1), stays as it is. An original
            // field with the same name as a public one is sent twice, the public value first.
            if (request.body() == null || request.body() instanceof FormBody || request.body().contentLength() == 0) {
                request = request.newBuilder().method("POST", bodyBuilder.build()).build();
            }
        } else if (request.method().equals("GET")) {
            // Values are added to any existing query, so a name already in the URL gets a second
            // value. Methods other than POST and GET get only the headers.
            HttpUrl.Builder builder = request.url().newBuilder();

            for (Map.Entry<String, String> entry : mapParams.entrySet()) {
                // addQueryParameter percent-encodes the raw value once.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            HttpUrl url = builder.build();
            request = request.newBuilder().url(url).build();
        }

        // Logged after the rebuild, so the output shows the parameters as actually sent.
        printRequest(request);
        Response response = chain.proceed(request);
        printResponse(request, response);
        int statusCode = response.code();
        Logs.i("statusCode", statusCode);
        // Any status other than 200 shows a dialog with the encoded path and the code, such as
        // "/a/b:404". The response is still returned unchanged.
        if (statusCode != 200) {
            JJYXSDK.getInstance().showDialog("发生错误", String.format("%s:%s", request.url().encodedPath(), statusCode));
        }

        // Same cloned-buffer read as in printResponse, so the body stays readable for the caller
        // after intercept returns.
        BufferedSource source = response.body().source();
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.getBuffer();
        final String json = buffer.clone().readUtf8();
        // Runs later on the UI thread, using the copied string. If data or popInfo is missing,
        // optJSONObject returns null and the next call throws, and the catch makes that a silent
        // return.
        JJYXSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    JSONObject pop = jsonObject.optJSONObject("data").optJSONObject("popInfo");
                    WelfareTipBean welfareTipBean = GsonUtils.gson.fromJson(pop.toString(), WelfareTipBean.class);
                    int popType = welfareTipBean.getTipType();
                    // Only a tip with a non-empty URL is stored in the pop record map under its
                    // tip type and then shown.
                    if (!TextUtils.isEmpty(welfareTipBean.getTipUrl())) {
                        JJYXSDK.getInstance().getPopRecordMap().put(popType,welfareTipBean);
                        JJYXSDK.getInstance().showPublicDialog(welfareTipBean.getTipType(), welfareTipBean);
                    }
                } catch (Exception e) {
                    return;
                }
            }
        });
        return response;
    }

}
