/*
 * Acts as the single shared hub that connects the game, the user and pay plugins, and the merge
 * server. During the application attach step it loads the SDK parameters, may replace the server
 * host, and builds the application listeners named in manifest metadata. init then stores the
 * activity, starts both plugins, and either calls the server init or shows a float button for the
 * default user. A channel login or account switch goes through autoUserHttp, whose server reply
 * becomes a UToken that is stored in fields and the cache and passed to every IJJYSDKListener. Pay
 * results are matched against registered PayParams to restore the game's order ID, and activity
 * lifecycle calls are forwarded to each registered IActivityCallback.
 */
package com.melmetor.elvatix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melmetor.elvatix.bean.InitResult;
import com.melmetor.elvatix.bean.LogoutResult;
import com.melmetor.elvatix.bean.PayParams;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.bean.UToken;
import com.melmetor.elvatix.bean.WelfareTipBean;
import com.melmetor.elvatix.bean.api.BaseResponse;
import com.melmetor.elvatix.bean.api.InitBean;
import com.melmetor.elvatix.com.google.gson.JsonObject;
import com.melmetor.elvatix.impl.SimpleDefaultUser;
import com.melmetor.elvatix.interfaces.IActivityCallback;
import com.melmetor.elvatix.interfaces.IApplicationListener;
import com.melmetor.elvatix.interfaces.IJJYSDKListener;
import com.melmetor.elvatix.interfaces.IUser;
import com.melmetor.elvatix.net.Api;
import com.melmetor.elvatix.net.ApiService;
import com.melmetor.elvatix.plugin.JJYXPay;
import com.melmetor.elvatix.plugin.JJYXUser;
import com.melmetor.elvatix.ui.dialog.LoginSuccessWindow;
import com.melmetor.elvatix.ui.dialog.PublicH5Dialog;
import com.melmetor.elvatix.ui.dialog.floatwindow.FloatManager2;
import com.melmetor.elvatix.utils.ACache;
import com.melmetor.elvatix.utils.Logs;
import com.melmetor.elvatix.utils.SDKTools;
import com.melmetor.elvatix.utils.SPUtils;
import com.melmetor.elvatix.utils.parseJson;
import com.melmetor.elvatix.utils.rxjava.MyObserver;
import com.melmetor.elvatix.utils.rxjava.RxUtils;
import com.melmetor.elvatix.views.FloatManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 * 统一SDK管理
 *
 */
public class JJYXSDK {
    /**
     * Manifest metadata key whose value is a comma-separated list of IApplicationListener class
     * names, read in onAppAttachBaseContext.
     */
    private static final String APP_PROXY_NAME = "JJYX_APPLICATION_PROXY_NAME";
    public static final String SDK_VER = "2.0.6";
    private static JJYXSDK instance;
    /**
     * Filled in onAppAttachBaseContext and null until then, which is why the getters below fall
     * back to empty strings; autoUserHttp may overwrite its JJYX_Channel entry with the channel
     * the server returns.
     */
    private SDKParams developInfo;
    /**
     * Set by init or setActivity; toasts, dialogs, the float button, the token cache and
     * onLoginResult all use it, so these need it set first.
     */
    private Activity mActivity;
    private String channel;
    private static final String LOGIC_CHANNEL_PREFIX="jjychannel_";
    private String sdkUserID = null;
    private String mergeUID = null;
    private UToken tokenData = null;
    /**
     * Holds the whole raw reply of the last autoUser call, including replies whose code is not 0.
     */
    private String mergeAuthorizeResultJson;//授权后的返回配置
    private static final String DEFAULT_PKG_NAME = "com.melmetor.elvatix_new";

    /**
     * The logic channel packed in the APK, read once and kept in the field; "0" when the APK has
     * none.
     */
    public String getLogicChannel() {
        if(!TextUtils.isEmpty(channel)){
            return channel;
        }
        // The channel is read through the application field, which is only set once onAppCreate or
        // onAppAttachBaseContext has run.
        String logicChannel=SDKTools.getLogicChannel(application,LOGIC_CHANNEL_PREFIX);
                if(TextUtils.isEmpty(logicChannel)){
                       channel="0";
                }else{
                       channel=logicChannel;
                }
        return channel;
    }

    /**
     * Sends a channel login reply to the merge server and turns the server's answer into a UToken;
     * isLogin decides whether listeners get onLoginResult or onSdkSwitchAccount. The channel
     * defaults to the configured one, but a non-empty extra field holding nested JSON supplies
     * channelid instead, so {"extra":"{\"channelid\":\"12\"}"} sends 12. Malformed JSON throws
     * inside the try, is only printed, and then no request is sent and no callback runs.
     */
    private void autoUserHttp(final String result, final boolean isLogin) {
        Logs.i("result==" + result);
        try {

                String channelId = JJYXSDK.getInstance().getCurrChannel();
                String extra = null;
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsObject = new JSONObject(result);
                    extra = jsObject.optString("extra");
                    if (TextUtils.isEmpty(extra)) {
                        Logs.i("非大区版");
                    } else {
                        Logs.i("大区版:");
                        JSONObject extraobj = new JSONObject(extra);
                        channelId = extraobj.optString("channelid");
                    }
                }
                // The raw channel reply goes up unchanged as data, together with the app ID, the
                // SDK version and the Android ID taken from mActivity.
                Map<String, String> params = new HashMap<String, String>();
                params.put("appid", JJYXSDK.getInstance().getAppID());
                params.put("channelid", channelId);
                params.put("data", result);
                params.put("version",  JJYXSDK.getInstance().getSDKVersionCode());
                params.put("devid", SDKTools.getAndroidId(mActivity));

                // Copied to a final local so the anonymous observer can attach it to the token
                // once the reply arrives.
                final String finalExtra = extra;
                // The request is asynchronous: autoUserHttp returns at once, and all later work
                // happens in the observer callbacks.
                Api.getInstance().create(ApiService.class).autoUser(params).compose(new RxUtils().<JsonObject>io_main()).subscribe(new MyObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject object) {
                        mergeAuthorizeResultJson = object.toString();

                        Logs.i("response==" + mergeAuthorizeResultJson);
                        UToken data = parseJson.parseAuthResult(mergeAuthorizeResultJson);
                        // Code 0 means success. A channel id from the server replaces
                        // JJYX_Channel, so later getCurrChannel, getPayBeforePath and getNotifyURL
                        // calls use it.
                        if (data.getCode() == 0) {
                            if(!TextUtils.isEmpty(data.getChannelid())){
                                developInfo.put("JJYX_Channel", data.getChannelid());
                            }
                            data.setExtra(finalExtra);
                            Logs.i("channelid",JJYXSDK.getInstance().getCurrChannel());
                            onAuthResult(data, isLogin);
                            //获取礼包
                            Map<String, String> map =new HashMap<>();
                            map.put("tipType","login");
                            // A login welfare tip request is sent, but its reply is not used here.
                            Api.getInstance().create(ApiService.class).welfareTip(map).compose(new RxUtils().<BaseResponse<WelfareTipBean>>io_main()).subscribe(new MyObserver<BaseResponse<WelfareTipBean>>() {
                                @Override
                                public void onNext(BaseResponse<WelfareTipBean> response) {
                                }
                            });
                        } else {
                            // For a non-zero code only a toast with the server message is shown;
                            // neither onAuthResult nor any listener callback runs.
                            JJYXSDK.getInstance().tip(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        JJYXSDK.getInstance().tip(e.getMessage());
                        //登录返回
                        if (isLogin) {
                            UToken data = new UToken(JJYXCode.CODE_GET_TOKEN_FAIL1, e.getMessage());
                            onAuthResult(data, isLogin);
                        } else {
                            tip(e.getMessage());
                        }


                    }


                });


            } catch (Exception e) {
                e.printStackTrace();
            }


    }

    /**
     * Lazily creates the one shared instance with no locking; every caller then works on the same
     * fields and listener lists.
     */
    public static JJYXSDK getInstance() {
        if (instance == null) {
            instance = new JJYXSDK();
        }
        return instance;
    }

    private JJYXSDK() {
    }

    /**
     * Registered listeners are kept in insertion order and called in that order; nothing in this
     * class removes them.
     */
    private List<IJJYSDKListener> listeners = new ArrayList<IJJYSDKListener>();
    private List<IActivityCallback> activityCallbacks = new ArrayList<IActivityCallback>();
    /**
     * Rebuilt from manifest metadata on every onAppAttachBaseContext call.
     */
    private List<IApplicationListener> applicationListeners = new ArrayList<IApplicationListener>();
    /**
     * Orders waiting for a pay result; an entry is removed only when a result with the same order
     * ID is matched in onPayResult.
     */
    private List<PayParams> mPayParams = new ArrayList<PayParams>();

    /**
     * Must be called before payment for onPayResult to map the order ID back to the game's
     * cporderID.
     */
    public void addPayParams(PayParams payParams) {
        mPayParams.add(payParams);
    }

    /**
     * Sends each listener a debug message saying that the named lifecycle call reached the SDK.
     */
    public void DeBugBack(String CallBackFunc) {
        for (IJJYSDKListener myListener : listeners) {
            myListener.debugMothod("ElvaTix " + CallBackFunc + "调用成功");
        }
    }

    public void debugMothod(String s) {
        for (IJJYSDKListener myListener : listeners) {
            myListener.debugMothod(s);
        }
    }

    public void attachBaseContext(Context base) {
        DeBugBack("attachBaseContext()");
        if (activityCallbacks != null) {
            for (IActivityCallback myListener : activityCallbacks) {
                myListener.attachBaseContext(base);
            }
        }

    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getContext() {
        return mActivity;
    }

    /**
     * Null and already-registered listeners are ignored, so registering twice does not double the
     * callbacks.
     */
    public void setSDKListener(IJJYSDKListener myListener) {
        if (!listeners.contains(myListener)) {
            if (myListener != null)
                listeners.add(myListener);
        }
    }

    public void setActivityCallback(IActivityCallback myActivityCallback) {
        if (!activityCallbacks.contains(myActivityCallback)) {
            if (myActivityCallback != null)
                activityCallbacks.add(myActivityCallback);
        }
    }

    /**
     * mainThreadHandler is created with the instance and never reassigned, so the runnable is
     * posted to the main looper and runs later even when called from the main thread.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
        }
    }

    public void onResume() {
        DeBugBack("onResume()");
        if (activityCallbacks != null) {
            for (IActivityCallback myListener : activityCallbacks) {
                myListener.onResume();
            }
        }


    }

    /**
     * Needs the game activity before any login, payment or dialog, because it stores mActivity
     * here. A plugin init failure is only printed, and the branch below still runs.
     */
    public void init(Activity activity) {
        for (IJJYSDKListener listener : listeners) {
            listener.debugMothod("MergeSdk初始化");
        }
        mActivity = activity;
        try {
            JJYXUser.getInstance().init();
            JJYXPay.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A real channel user plugin triggers the server init; with SimpleDefaultUser no server
        // call is made and a float button opens the account center instead. A null plugin takes
        // neither branch.
        IUser user = JJYXUser.getInstance().getUserPlugin();
        if (user != null && !(user instanceof SimpleDefaultUser)) {
            Api.getInstance().create(ApiService.class).init().compose(new RxUtils().<BaseResponse<InitBean>>io_main()).subscribe(new MyObserver<BaseResponse<InitBean>>() {
                @Override
                public void onNext(BaseResponse<InitBean> response) {
                    // A failed init response shows a dialog that cannot be cancelled, and its only
                    // button ends the process with System.exit(1); a successful response does
                    // nothing here.
                    if (!response.isSuccess()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(JJYXSDK.getInstance().getContext());
                        builder.setMessage(String.format("code:%s  msg:%s", response.getCode(), response.getMessage()));
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                System.exit(1);
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    }
                }
            });
        } else if (user instanceof SimpleDefaultUser) {
            FloatManager.getInstance(mActivity);
            FloatManager.getInstance(mActivity).setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JJYXUser.getInstance().showAccountCenter();
                }
            });
        }


    }

    /**
     * Each listener's callbacks run in their own runnable on the activity's UI thread, so
     * mActivity must already be set by init.
     */
    public void onInitResult(final InitResult result) {
        for (final IJJYSDKListener myListener : listeners) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myListener.debugMothod("MergeSdk初始化结果=" + String.format("%s %s", result.getCode(), result.getMsg()));
                    myListener.onInitResult(result);
                }
            });


        }
    }

    public void onRestart() {
        DeBugBack("onRestart()");
        if (activityCallbacks != null) {
            for (IActivityCallback myListener : activityCallbacks) {
                myListener.onRestart();
            }
        }
    }

    public void onBackPressed() {
        DeBugBack("onBackPressed()");
        if (activityCallbacks != null) {
            for (IActivityCallback myListener : activityCallbacks) {
                myListener.onBackPressed();
            }
        }
    }


    public void onStart() {
        DeBugBack("onStart()");
        if (activityCallbacks != null) {
            for (IActivityCallback myListener : activityCallbacks) {
                myListener.onStart();
            }
        }


    }

    public void onPause() {
        DeBugBack("onPause()");
        if (activityCallbacks != null) {
            for (IActivityCallback myListener : activityCallbacks) {
                myListener.onPause();
            }
        }


    }

    public void onStop() {
        DeBugBack("onStop()");
        if (activityCallbacks != null) {
            for (IActivityCallback myListener : activityCallbacks) {
                myListener.onStop();
            }
        }


    }

    public void onDestroy() {
        DeBugBack("onDestroy()");
        if (activityCallbacks != null) {
            for (IActivityCallback myListener : activityCallbacks) {
                myListener.onDestroy();
            }
        }
        // Removes the float button view created in init for the default user.
        FloatManager.getInstance(mActivity).dismisView();
    }

    public void onNewIntent(Intent newIntent) {
        DeBugBack("onNewIntent()");
        if (activityCallbacks != null) {
            for (IActivityCallback myListener : activityCallbacks) {
                myListener.onNewIntent(newIntent);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DeBugBack("onActivityResult()");
        if (activityCallbacks != null) {
            for (IActivityCallback myListener : activityCallbacks) {
                myListener.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * A completed payment that has an order ID also sends a pay welfare tip request, whose reply
     * is not used. Each listener then gets the result. When its order ID matches a registered
     * PayParams, that entry is removed and the order ID is replaced by the entry's cporderID, so
     * an entry with orderID A and cporderID B turns a result for A into one for B.
     */
    public void onPayResult(PayResult result) {
        if (result.getCode() == JJYXCode.CODE_PAY_COMPLETE) {
            if (!TextUtils.isEmpty(result.getOrderID()) ) {
                Map<String, String> map = new HashMap<>();
                map.put("tipType", "pay");
                map.put("orderid", result.getOrderID());

                Api.getInstance().create(ApiService.class).welfareTip(map).compose(new RxUtils().<BaseResponse<WelfareTipBean>>io_main()).subscribe(new MyObserver<BaseResponse<WelfareTipBean>>() {
                    @Override
                    public void onNext(BaseResponse<WelfareTipBean> response) {
                    }
                });
            }
        }

        for (IJJYSDKListener myListener : listeners) {
            myListener.debugMothod("ElvaTix 支付返回结果=" + result.toString());
            String orderId = result.getOrderID();
            if (!TextUtils.isEmpty(orderId) && mPayParams != null) {
                if (mPayParams.size() > 0) {
                    PayParams matched = null;
                    for (PayParams params : mPayParams) {
                        if (orderId.equals(params.getOrderID())) {
                            matched = params;
                            break;
                        }
                    }
                    // The match and replacement happen on the shared result object while the first
                    // listener is handled, so later listeners see the cporderID and the entry is
                    // already gone.
                    if (matched != null) {
                        mPayParams.remove(matched);
                        result.setOrderID(matched.getCporderID());
                        myListener.onPayResult(result);
                    } else {
                        myListener.onPayResult(result);
                    }
                } else {
                    myListener.onPayResult(result);
                }
            } else {
                myListener.onPayResult(result);
            }


        }
    }


    public void onNewMessageReminder(int count) {
        for (IJJYSDKListener myListener : listeners) {
            myListener.onNewMessageReminder(count);
        }
    }


    /**
     * Passes the failure token straight to onLoginResult of each listener, with no server exchange
     * and no stored state.
     */
    public void onLoginFailResult(UToken token) {
        for (IJJYSDKListener myListener : listeners) {
            myListener.debugMothod("Sdk登录失败=" + token.getMsg());
            myListener.onLoginResult(token);
        }
    }

    /**
     * Posts to mActivity's UI thread, so init must have run; the server exchange starts from that
     * runnable.
     */
    public void onLoginResult(final String result) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (IJJYSDKListener myListener : listeners) {
                    myListener.debugMothod("MergeSdk登录成功=" + result);
                }
                autoUserHttp(result, true);
            }
        });


    }

    /**
     * Unlike a login, this calls autoUserHttp on the caller's thread with isLogin false, so the
     * outcome reaches listeners through onSdkSwitchAccount.
     */
    public void onSwitchAccount(String result) {
        for (IJJYSDKListener myListener : listeners) {
            myListener.debugMothod("MergeSdk主动切换账户(有参数)");
        }
        autoUserHttp(result, false);
    }


    public void onConfigurationChanged(Configuration newConfig) {
        DeBugBack("onConfigurationChanged()");
        if (activityCallbacks != null) {
            for (IActivityCallback myListener : activityCallbacks) {
                myListener.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        DeBugBack("onRequestPermissionsResult()");
        if (activityCallbacks != null) {
            for (IActivityCallback myListener : activityCallbacks) {
                myListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    /**
     * Returns "" both before the parameters are loaded and when the key is absent; getAppKey and
     * getCurrChannel follow the same rule.
     */
    public String getAppID() {
        if (developInfo != null) {
            if (developInfo.contains("JJYX_APPID")) {
                return developInfo.getString("JJYX_APPID");
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public String getAppKey() {
        if (developInfo != null) {
            if (developInfo.contains("JJYX_APPKEY")) {
                return developInfo.getString("JJYX_APPKEY");
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public String getCurrChannel() {
        if (developInfo != null) {
            if (developInfo.contains("JJYX_Channel")) {
                return developInfo.getString("JJYX_Channel");
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public String getSDKVersionCode() {
        return SDK_VER;
    }

    public String getMergeAuthorizeResultJson() {
        return mergeAuthorizeResultJson;
    }

    public UToken getUToken() {
        return tokenData;
    }

    public void onCreate(Bundle savedInstanceState) {
        DeBugBack("onCreate()");
        if (activityCallbacks != null) {
            for (IActivityCallback myListener : activityCallbacks) {
                myListener.onCreate(savedInstanceState);
            }
        }

    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public String getServerHost() {
        return JJYX_SERVER_HOST;
    }

    /**
     * Changes the static host, which is shared by every later URL built here.
     */
    public void setServerHost(String inServer) {
        JJYX_SERVER_HOST = inServer;
    }

    // 可被配置项 JJYX_MERGE_SERVER_HOST 覆盖
    private static String JJYX_SERVER_HOST = "https://sdk-api.example";

    /**
     * For host H, channel 5 and app 100 this gives H/ChApi/paybefore/5/100; with no parameters
     * loaded both segments are empty.
     */
    public String getPayBeforePath() {
        String channelId = getCurrChannel();
        String appId = getAppID();
        return String.format("%s/ChApi/paybefore/%s/%s", JJYX_SERVER_HOST, channelId, appId);

    }

    /**
     * Uses the same channel and app ID as getPayBeforePath, so a channel stored by autoUserHttp
     * changes this URL too.
     */
    public String getNotifyURL() {
        String channelId = getCurrChannel();
        String appId = getAppID();
        return getServerHost() + "/payment/notify/" + channelId + "/" + appId;

    }

    public Map<Integer, WelfareTipBean> getPopRecordMap() {
        return popRecordMap;
    }

    public String getMergeUID() {
        return mergeUID;
    }

    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private Application application;

    public Application getApplication() {
        return application;
    }


    /**
     * Stores the application and then forwards the create call to each listener built during the
     * attach step.
     */
    public void onAppCreate(Application application) {
        this.application = application;
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyCreate(this.application);
        }
    }

    /**
     * Has to run first, in the application attach step, because it fills developInfo, which most
     * other calls read. Listeners left from an earlier call are cleared before the list is
     * rebuilt, and a non-empty JJYX_MERGE_SERVER_HOST replaces the static host for every later
     * URL.
     */
    public void onAppAttachBaseContext(Application application,Context base) {
       this.application=application;
        applicationListeners.clear();
        PluginFactory.getInstance().loadPluginInfo(base);
        developInfo = PluginFactory.getInstance().getSDKParams(base);
        String cfgServerHost = developInfo.getString("JJYX_MERGE_SERVER_HOST");
        if (!TextUtils.isEmpty(cfgServerHost)) {
            JJYX_SERVER_HOST = cfgServerHost;
        }

        Bundle metaData = PluginFactory.getInstance().getMetaData(base);
        // Each non-empty class name is loaded by reflection and built with its no-argument
        // constructor. A name that fails to load, build or cast is printed and skipped, so
        // "a.B,,c.D" yields at most two listeners.
        if (metaData.containsKey(APP_PROXY_NAME)) {
            String clazzNames = metaData.getString(APP_PROXY_NAME);
            String[] names = clazzNames.split(",");
            for (String clazzName : names) {
                if (!TextUtils.isEmpty(clazzName)) {
                    try {
                        Log.d("JJYXSDK", "add a new application listener:" + clazzName);
                        Class clazz = Class.forName(clazzName);
                        IApplicationListener listener = (IApplicationListener) clazz.newInstance();
                        applicationListeners.add(listener);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        // Only after all listeners are built does each one get the attach call, in metadata order.
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyAttachBaseContext(base,this.application);
        }
    }


    /**
     * Listeners receive the application stored during the attach step, not the one passed in.
     */
    public void onAppConfigurationChanged(Application application,Configuration newConfig) {
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyConfigurationChanged(newConfig,this.application);
        }
    }

    /**
     * Only code 0 replaces the merge UID, SDK user ID and token and caches the token under "token"
     * in the JJYX cache; a failed token keeps the earlier values but is still passed to listeners.
     * For a login, a LoginSuccessWindow is shown once per listener, and this happens for failed
     * tokens too.
     */
    public void onAuthResult(UToken data, boolean isLogin) {
        if (data.getCode() == 0) {
            mergeUID = data.getUserID();
            sdkUserID = data.getSdkUserID();
            tokenData = data;
            ACache.get(mActivity, "JJYX").put("token", tokenData);
            Logs.i("sdkuid==" + sdkUserID + "   rhuid==" + data.getUserID());
        }
        //登录返回
        if (isLogin) {
            for (IJJYSDKListener myListener : listeners) {
                myListener.debugMothod("ElvaTix 正常登录获取token=" + data.toString());
                myListener.onLoginResult(data);
                Logs.i("ElvaTix==回调CP登录账户 " + data.toString());
                new LoginSuccessWindow().show();

            }

        } else {
            for (IJJYSDKListener myListener : listeners) {
                myListener.debugMothod("ElvaTix 切换账户登录获取token=" + data.toString());
                myListener.onSdkSwitchAccount(data);
                Logs.i("ElvaTix==回调CP切换账户 " + data.toString());
            }
        }

    }


    /**
     * At most one gift dialog is held; showing a new one dismisses the previous one.
     */
    private PublicH5Dialog giftDialog;

    /**
     * For type 0, if today's date in yyyyMMdd form equals the date stored under
     * DisableNotificationsTime in the current merge UID's preferences, nothing is shown at all.
     * Otherwise type 0 also shows the FloatManager2 window. Every type then replaces giftDialog
     * and loads the tip URL, and exceptions are only printed.
     */
    public void showPublicDialog(final int type, final WelfareTipBean welfareTipBean) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        if (type == 0) {
                            String mergeUID = JJYXSDK.getInstance().getMergeUID();

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                            String today = sdf.format(new Date());
                            if (today.equals(SPUtils.getInstance(mActivity, mergeUID).getString(Constants.DisableNotificationsTime))) {
                                return;
                            }
                            FloatManager2.getInstance().init(welfareTipBean);
                            FloatManager2.getInstance().show();
                        }

                        if(giftDialog != null){
                            giftDialog.dismiss();
                            giftDialog = null;
                        }
                        giftDialog = new PublicH5Dialog(JJYXSDK.getInstance().getContext(), welfareTipBean);
                        giftDialog.loadUrl(welfareTipBean.getTipUrl());
                        giftDialog.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Cleared on sdkLogout; nothing in this class adds entries to it.
     */
    public Map<Integer, WelfareTipBean> popRecordMap = new HashMap<>();

    /**
     * Clears the user fields, the floating window, the gift dialog and the pop records before
     * telling listeners. The token cached by onAuthResult is left as it is.
     */
    public void sdkLogout() {

        mergeUID = null;
        sdkUserID = null;
        tokenData = null;
        FloatManager2.getInstance().hide();
        if (giftDialog != null) {
            giftDialog.dismiss();
            giftDialog = null;
        }
        popRecordMap.clear();
        for (IJJYSDKListener myListener : listeners) {
            myListener.debugMothod("MergeSdk主动注销");
            myListener.sdkLogout();
        }
    }


    /**
     * Only forwards the game's logout to the listeners and does not clear any stored user state.
     */
    public void cpLogout(LogoutResult logoutResult) {
        for (IJJYSDKListener myListener : listeners) {
            myListener.debugMothod("ElvaTix CP调用注销");
            myListener.cpLogout(logoutResult);
        }

    }

    /**
     * Shows a long toast on mActivity, with the text prefixed by "merge:", posted to the main
     * thread.
     */
    public void tip(final String s) {

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, String.format("merge:%s", s), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * The last dialog shown by showDialog; it is dismissed before the next one is built.
     */
    AlertDialog alertDialog;

    /**
     * Runs on the main thread so it can be called from any thread, but it needs mActivity set for
     * the builder.
     */
    public void showDialog(final String title, final String msg) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(title);
                builder.setMessage(msg);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                alertDialog = builder.show();
            }
        });

    }

}
