/*
 * Sends a game's payment request to the pay plugin that init loads, falling back to
 * SimpleDefaultPay when PluginFactory supplies none. init must run before pay, because until then
 * pay only logs and returns. With the default plugin the request goes straight to it. With any
 * other plugin an order is first created on the server, its orderid and extend are written into
 * the PayParams, the params are registered with JJYXSDK, and only then does the plugin pay. A
 * failure along the order path is reported through JJYXSDK.onPayResult with the game's cporder id.
 */
package com.melmetor.elvatix.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.melmetor.elvatix.Constants;
import com.melmetor.elvatix.JJYXCode;
import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.PluginFactory;
import com.melmetor.elvatix.bean.PayParams;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.bean.UToken;
import com.melmetor.elvatix.com.google.gson.JsonObject;
import com.melmetor.elvatix.impl.SimpleDefaultPay;
import com.melmetor.elvatix.interfaces.IPay;
import com.melmetor.elvatix.net.Api;
import com.melmetor.elvatix.net.ApiService;
import com.melmetor.elvatix.utils.Logs;
import com.melmetor.elvatix.utils.SDKTools;
import com.melmetor.elvatix.utils.rxjava.MyObserver;
import com.melmetor.elvatix.utils.rxjava.RxUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JJYXPay {

  private static JJYXPay instance = null;
  /**
   * Stays null until init runs. isSupport answers false and pay does nothing while it is null.
   */
  private IPay payPlugin;

  private JJYXPay(){

  }

  public static JJYXPay getInstance(){
    if(instance == null){
      instance = new JJYXPay();
    }
    return instance;
  }

  public void init(){
    // After init this is never null, because of the fallback below.
    payPlugin = (IPay)PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_PAY);
    if (payPlugin == null)
      payPlugin = new SimpleDefaultPay();
  }


  public boolean isSupport(String method){
    if(payPlugin == null)
      return false;
    return payPlugin.isSupportMethod(method);
  }

  public void pay(PayParams data) {
    Logs.i("CP pay");
    if (payPlugin == null) {
      Logs.i("payPlugin null");
      return;
    }
    // Set before the branch, so the plugin receives the SDK user id on both paths.
    data.setSdkUserID(JJYXSDK.getInstance().getSDKUserID());
    // The default plugin skips server order creation.
    if (payPlugin instanceof SimpleDefaultPay) {
      payPlugin.pay(data);
    } else {
      createOrderId(data);
    }
  }


  private void createOrderId(final PayParams data){

    Map<String,String> params = new HashMap<>();

    String appid = JJYXSDK.getInstance().getAppID();
    UToken uToken = JJYXSDK.getInstance().getUToken();
    Activity context = JJYXSDK.getInstance().getContext();

    // Without a login token that has both a token and a user id, no request is sent and the result
    // is reported with code -2.
    if (uToken != null && !TextUtils.isEmpty(uToken.getToken()) && !TextUtils.isEmpty(uToken.getUserID())) {

      params.put("appid", appid);
      // uid comes from the pay parameters, while the token comes from the SDK's stored login
      // token.
      params.put("uid", data.getUserID());
      params.put("token", uToken.getToken());
      params.put("cporder", data.getCporderID());
      params.put("sid",data.getServerId());
      params.put("amount", String.valueOf(data.getPrice()));
      params.put("item_id", data.getProductId());
      params.put("item_name", data.getProductName());
      params.put("extra", data.getExtension());
      String roleid = data.getRoleId();
      params.put("role_id",roleid);

      params.put("plat", "0");
      params.put("devid", SDKTools.getAndroidId(context));
      params.put("version", JJYXSDK.getInstance().getSDKVersionCode());

      Api.getInstance().create(ApiService.class)
          .createOrder(params)
          .compose(new RxUtils().<JsonObject>io_main())
          .subscribe(new MyObserver<JsonObject>() {
            @Override
            public void onError(Throwable e) {
              // A network or transport error is reported as CODE_PAY_FAIL, with the exception
              // message appended.
              super.onError(e);
              JJYXSDK.getInstance().onPayResult(new PayResult(JJYXCode.CODE_PAY_FAIL, data.getCporderID(), "融合返回：" + e.getMessage()));
            }

            @Override
            public void onNext(JsonObject jsonObject) {
              // The Gson object is serialized and parsed again with org.json.
              String s = jsonObject.toString();
              try {
                JSONObject jo = new JSONObject(s);
                // getInt and getString throw when code or msg is missing, and the catch below
                // reports that as a parse failure.
                int errCode = jo.getInt("code");
                String errMsg = jo.getString("msg");
                // The server's nonzero code is passed on as the result code and is also shown as a
                // tip in the form "msg(code)". For example, msg "expired" with code 3 shows
                // "expired(3)".
                if (errCode != 0) {
                  JJYXSDK.getInstance().tip(String.format("%s(%s)", errMsg, errCode));
                  JJYXSDK.getInstance().onPayResult(new PayResult(errCode, data.getCporderID(), "融合:" + errMsg));
                } else {
                  JSONObject jdata = jo.getJSONObject("data");
                  String orderId = jdata.optString("orderid");
                  String extend = jdata.optString("extend");
                  // Both fields are filled before addPayParams and plugin.pay, so each of them
                  // sees the server order. optString leaves "" when a key is missing.
                  data.setOrderID(orderId);
                  data.setExtend(extend);
                  JJYXSDK.getInstance().addPayParams(data);
                  payPlugin.pay(data);
                }
              } catch (Exception e) {
                // This catch covers the whole try, so an exception thrown by addPayParams or
                // payPlugin.pay is also reported as a JSON parse failure.
                e.printStackTrace();
                JJYXSDK.getInstance().onPayResult(new PayResult(JJYXCode.CODE_PAY_FAIL, data.getCporderID(), "融合 获取订单解析Json出错"));
              }
            }
          });
    }else{
      JJYXSDK.getInstance().onPayResult(new PayResult(-2, data.getCporderID(), "融合:未登录成功"));
    }
  }

}
