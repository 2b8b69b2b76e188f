package com.melmetor.elvatix.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.utils.Logs;
import com.melmetor.elvatix.utils.ResourcesUtils;

import java.util.HashMap;
import java.util.Map;

public class H5PayWebView extends FrameLayout {

    ValueCallback<Uri[]> mUploadCallbackAboveL;
    private Activity mContext;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private int mType;
    private WebChromeClient mWebChromeClient;
    private WebViewClient mWebViewClient;
    private String mUrl;
    /**
     * Headers collect across loadUrl calls; putAll never removes any, so a header passed once is
     * sent with every later load, including intercepted navigations.
     */
    private HashMap<String, String> mapHead = new HashMap<>();

    private JavascriptInterfaceAPI mJavascriptInterfaceAPI;

    public H5PayWebView(Context context, int mType, WebChromeClient webChromeClient,
                        WebViewClient webViewClient, JavascriptInterfaceAPI mJavascriptInterfaceAPI) {
        super(context);
        // A context that is not an Activity makes this cast throw ClassCastException.
        this.mContext = (Activity) context;
        this.mType = mType;
        mWebChromeClient = webChromeClient;
        mWebViewClient = webViewClient;
        this.mJavascriptInterfaceAPI = mJavascriptInterfaceAPI;
        inflate(mContext, ResourcesUtils.layout(mContext, "merge_h5_pay_layout"), this);
        mWebView = findViewById(ResourcesUtils.id(mContext, "trl_h5_pay_layout_webview"));
        mProgressBar = findViewById(ResourcesUtils.id(mContext, "trl_h5_pay_layout_progressBar"));
        init();
    }

    private void takePhoto() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);//ACTION_GET_CONTENT隐式意图
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);//是否能够多选文件
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");//设置类型为图片
        // The picked images go to the hosting Activity's onActivityResult under request code 100.
        mContext.startActivityForResult(Intent.createChooser(i, "Image Chooser"), 100);
    }

    public void call(final String action, final Object... value) {
        // JavascriptInterface methods are called on a WebView background thread, so the callback
        // is posted to the UI thread; with a null callback the action is dropped.
        JJYXSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mJavascriptInterfaceAPI != null)
                    mJavascriptInterfaceAPI.call(action, value);
            }
        });
    }

    public void destroy() {
        mProgressBar.setVisibility(View.GONE);
        mWebView.destroy();
    }

    @JavascriptInterface
    public void disableNotifications(int status) {
        call("disableNotifications", status);
        Logs.i("disableNotifications", status);
    }

    public void init() {
        WebSettings settings = mWebView.getSettings();
        // Cache and history are cleared on every init, so the page never starts from cached
        // content.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.getSettings().setNeedInitialFocus(true);
        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // A wide viewport with overview mode fits the page to the view width, and a text zoom of
        // 100 stops the system font size from scaling the page.
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setTextZoom(100);
        // The inner clients are installed; the constructor's mWebViewClient is only notified from
        // shouldOverrideUrlLoading.
        mWebView.setWebViewClient(webviewClient);
        // The same object is exposed under both names, so a page may use either js or JJYH5API.
        mWebView.addJavascriptInterface(this, "js");
        mWebView.addJavascriptInterface(this, "JJYH5API");
        mWebView.setWebChromeClient(webChromeClient);
    }

    @JavascriptInterface
    public void killPage() {
        call("killPage");
        Logs.i("WebView killPage");
    }

    public void loadUrl(String url) {
        // The empty map adds nothing, so headers from earlier calls are still sent.
        loadUrl(url, new HashMap<String, String>());
    }

    public void loadUrl(String url, Map<String, String> mapHead) {
        // mUrl is the fallback that sys_browser opens when a payment app cannot be started.
        mUrl = url;
        if (mapHead != null)
            this.mapHead.putAll(mapHead);
        mWebView.loadUrl(url, this.mapHead);
    }

    @JavascriptInterface
    public void open_wechat(String urlScheme) {
        call("open_wechat", urlScheme);
        Logs.i("WebView open_wechat", urlScheme);
        // Notifies the callback, then hands the scheme to sys_browser to open outside the WebView.
        sys_browser(urlScheme);

    }

    @JavascriptInterface
    public void sys_browser(final String urlScheme) {
        call("sys_browser");
        JJYXSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logs.i("sys_browser");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme));
                // The page chooses the URI, so only an app that a browser may open takes it.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Checking resolveActivity first shows a tip instead of letting startActivity
                // throw ActivityNotFoundException.
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                } else {
                    JJYXSDK.getInstance().tip("没有找到可打开的客户端");
                }
            }
        });
    }

    WebChromeClient webChromeClient = new WebChromeClient() {
    };
    WebViewClient webviewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, final String url) {
            // Hidden after the first page finishes; nothing in this class shows it again.
            mProgressBar.setVisibility(GONE);
            Logs.i("onPageFinished", url);

        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On M and later the newer overload below logs errors, so this returns early and the
            // tip appears only below M.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            JJYXSDK.getInstance().tip("页面加载错误 请重试!");
            Logs.e(errorCode + " " + description + " " + failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logs.e("加载错误", request.getUrl(), error.getErrorCode(), error.getDescription());
            }
        }

        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The delegate's return value is ignored; this method always returns true, so the
            // WebView never follows a URL itself.
            if (mWebViewClient != null)
                mWebViewClient.shouldOverrideUrlLoading(view, url);
            Logs.i("H5PayWebView", url);
            if (url.startsWith("weixin://")) {
                //以weixin://开头的，如果手机没安装weixin，这行代码会抛异常。使用try{}catch{}捕获
                try {
                    Intent weixinIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    weixinIntent.setPackage("com.tencent.mm");
                    mContext.startActivity(weixinIntent);
                } catch (Exception e) {
                    try {
                        Intent weixinIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mContext.startActivity(weixinIntent);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        sys_browser(mUrl);
                    }
                }
            }
            //支付宝支付
            else if (url.startsWith("alipays")) {
                //以alipays://platformapi开头，如果手机没有安装alipay，这行代码会抛异常，使用try{}catch{}捕获
                try {
                    // Same three-step fallback as weixin; the prefix has no "://", so any URL
                    // starting with alipays matches.
                    Intent aliIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    aliIntent.setPackage("com.eg.android.AlipayGphone");
                    mContext.startActivity(aliIntent);
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mContext.startActivity(intent);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        sys_browser(mUrl);
                    }
                }
            } else {
                // Goes through loadUrl, so mUrl becomes this URL and the stored headers are sent.
                loadUrl(url);
            }
            return true;
        }
    };


    /**
     * Receives an action name and its arguments from the bridge methods, always on the UI thread.
     */
    public interface JavascriptInterfaceAPI {
        void call(String action, Object... value);
    }
}
