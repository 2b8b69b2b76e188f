/*
 * Hosts the game WebView. onCreate applies full-screen, keep-screen-on and cutout window settings
 * and an initial layout. After 300 ms it creates SdkUtil, whose constructor registers the SDK
 * listener, and initializes JJYXSDK. createWebView runs only when that listener sees a successful
 * init; it swaps in the WebView layout, registers the JS bridge and the AssetsUtil interceptor,
 * and loads the game page with the channel id. Every lifecycle, result and configuration callback
 * is forwarded to the JJYXSDK singleton after the superclass call.
 */
package qyhx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fc.bpyou.dtxyx.R;
import com.melmetor.elvatix.JJYXSDK;

public class MainActivity extends Activity {
    private WebView _webView;

    //android 9.0以上关闭弹框
    private void closeAndroidPTip() {
        try {
            Class.forName("android.content.pm.PackageParser$Package")
                    .getDeclaredConstructor(String.class)
                    .setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The SDK receives the base context right after the activity does, before onCreate runs.
        JJYXSDK.getInstance().attachBaseContext(newBase);
    }

    public void createWebView() {
        // Resources are resolved by name at run time, so a layout named activity_main and a view
        // id qyhxWebView must exist in the app package.
        setContentView(getResources().getIdentifier("activity_main", "layout", getPackageName()));
        _webView = findViewById(getResources().getIdentifier("qyhxWebView", "id", getPackageName()));

        WebSettings settings = _webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(true);
        // The WebView HTTP cache is bypassed; asset caching is done by the AssetsUtil interceptor
        // instead.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        _webView.setBackgroundColor(Color.TRANSPARENT);
        // Registered before the first loadUrl so the page sees the qyhx object; the constructor
        // also makes this bridge JSBridge.inst().
        _webView.addJavascriptInterface(new JSBridge(_webView, MainActivity.this), "qyhx");
        AssetsUtil.inst().createWebViewClient(this, _webView);
        Log.i("QYHX", getApplicationContext().getCacheDir().toString());

        // Channel id from the manifest meta-data PC_CHANNEL_ID, appended to the page URL; 0 when
        // unavailable.
        int cid = getMetaDataFromAppication("PC_CHANNEL_ID");
        String url = "https://cdn.example/gameQyhx/index.html?newSdk=true&appId=YOUR_APP_ID&appKey=YOUR_APP_KEY&channelId="+ cid;

        _webView.loadUrl(url);

        Log.i("QYHX","渠道id====================" + cid );
    }



    public int  getMetaDataFromAppication(String key) {
        int cid = 0;
        try {
            // A missing key gives 0, and a null metaData bundle throws NullPointerException, which
            // is caught below, so the result falls back to 0.
            cid = super.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(key);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return  cid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JJYXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity does not finish itself; the SDK decides what back
        // does.
        JJYXSDK.getInstance().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JJYXSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeAndroidPTip();

        /**
         * 全屏
         */

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //设置屏幕常亮
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp2 = getWindow().getAttributes();
            lp2.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            getWindow().setAttributes(lp2);
        }
        setContentView(R.layout.brsdk_chat_event);

        // SdkUtil is created before init so its listener is registered by the time the SDK reports
        // the init result that builds the WebView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new SdkUtil(MainActivity.this);
                JJYXSDK.getInstance().init(MainActivity.this);
                JJYXSDK.getInstance().onCreate(savedInstanceState);
            }
        }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JJYXSDK.getInstance().onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // SdkUtil is made 300 ms after start; a back press before that does nothing
            if (SdkUtil.inst() != null) {
                SdkUtil.inst().exit();
            }
            // The back key skips super.onKeyDown and reports the event as unhandled.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JJYXSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JJYXSDK.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JJYXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JJYXSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JJYXSDK.getInstance().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        JJYXSDK.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        JJYXSDK.getInstance().onStop();
    }
}
