/*
 * A WebView that sets itself up in its constructor: JavaScript and DOM storage on, zoom off, a
 * wide viewport with overview mode, a white background, focusable, and cache and history cleared.
 * The one- and two-argument constructors chain to the three-argument one, so every creation path
 * gets the same setup.
 */
package com.melmetor.elvatix.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MergeWebView extends WebView {
    private Context mContext;

    public MergeWebView(Context context) {
        this(context, null);
    }


    public MergeWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MergeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        WebSettings settings = getSettings();
        clearCache(true);
        clearHistory();
        getSettings().setNeedInitialFocus(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundColor(Color.WHITE);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        // Field initializers run before the rest of this constructor body, so both clients are
        // already set here; they keep the default behaviour.
        setWebViewClient(webviewClient);
        setWebChromeClient(webChromeClient);
    }

    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };
    WebViewClient webviewClient = new WebViewClient() {


    };


}
