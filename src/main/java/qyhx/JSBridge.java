/*
 * Exposes login, logout, pay and event calls to page JavaScript, each forwarded to SdkUtil. It
 * pushes login results and reloads back into the page's platformSdk object through javascript:
 * URLs. The last bridge constructed becomes inst().
 */
package qyhx;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

// 安卓和JS通信
public class JSBridge {
    private static JSBridge _inst;
    private WebView _webView;
    private MainActivity _activity;

    public JSBridge(WebView webView, MainActivity activity) {
        _activity = activity;
        _webView = webView;
        _inst = this;
    }

    public static JSBridge inst() {
        return _inst;
    }

    // 自定义打点事件
    @JavascriptInterface
    public void cusEvent(String info) {
        SdkUtil.inst().submitExtraData(info);
    }

    // 拉起登录框
    @JavascriptInterface
    public void login() {
        SdkUtil.inst().login();
    }

    // 登录通知
    public void loginBack(JSONObject object) {
        // The JSON object is inlined through its toString as a literal argument; loadUrl needs the
        // UI thread, so callers post there.
        final String js = "javascript:platformSdk.loginBack(" + object +")";
        _webView.loadUrl(js);
    }

    // 退出
    @JavascriptInterface
    public void logout() {
        SdkUtil.inst().logout();
    }

    // 打开网页（未实现）
    @JavascriptInterface
    public void openWeb(String url, String openType) {
    }

    // 支付
    @JavascriptInterface
    public void pay(String info) {
        SdkUtil.inst().pay(info);
    }

    // 重新加载webView
    public void reload() {
        final String js = "javascript:platformSdk.reload()";
        _webView.loadUrl(js);
    }
}
