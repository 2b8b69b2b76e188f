/*
 * Adapts the elvatix framework's game-facing calls to the welvolor BRSdkApi and turns that SDK's
 * asynchronous results back into JJYXSDK callbacks. The game reaches one shared instance through
 * getInstance and must call Init first. Init records the activity and parameters, forwards
 * activity events, registers one BREventListener and starts initialisation. Later calls such as
 * onLogin, onPay, onLogout and onExit only start BRSdkApi operations. Their outcomes arrive in
 * that listener, which reports success to JJYXSDK, shows a toast on some failures and reads the
 * order id that onPay stored.
 */
package com.elvaTix.plugins;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melmetor.elvatix.JJYXCode;
import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.SDKParams;
import com.melmetor.elvatix.bean.InitResult;
import com.melmetor.elvatix.bean.PayParams;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.bean.RoleData;
import com.melmetor.elvatix.bean.UserExtraData;
import com.melmetor.elvatix.interfaces.IActivityCallback;
import com.melmetor.elvatix.interfaces.IRealNameCallback;
import com.melmetor.elvatix.interfaces.IRedPacketCallback;
import com.melmetor.elvatix.interfaces.IUserExtraCallback;
import com.melmetor.elvatix.interfaces.IexitCallback;
import com.melmetor.elvatix.utils.BuglyManager;
import com.melmetor.elvatix.utils.Logs;
import com.welvolor.android.bean.BRSdkPay;
import com.welvolor.android.bean.BRSdkRole;
import com.welvolor.android.bean.BRSdkState;
import com.welvolor.android.bean.BRSdkUser;
import com.welvolor.android.core.BRSdkApi;
import com.welvolor.android.event.BREventListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装的 SDK
 */
public class JJYOUSDK {
    /**
     * Log tag that MELMETORUser also uses.
     */
    public static String TAG = "JJYX";
    /**
     * Lazily created single instance shared by MELMETORPay, MELMETORUser and the listener
     * registered in Init.
     */
    private static JJYOUSDK sdk;
    private Activity mActivity;
    /**
     * Set when a successful init has been reported, so that a repeated success (for example after
     * onProtocolEnd restarts init) is not reported twice; Init clears it.
     */
    private boolean sdkInitOK = false;
    /**
     * Holds the game's order id from the latest onPay; onPayFinished sends this value, so a
     * success is reported with whichever order was started last.
     */
    private String mOrderID;
    /**
     * Set to true by onLogout to mark that the logout was requested through this class.
     */
    boolean isCpLogout;
   private SDKParams mSDKParams;
    String[] mPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * These callbacks are only stored here by onRealName, onRedPacket and onSubmitExtraData.
     */
    IRealNameCallback realNameCallback;
    IRedPacketCallback redPacketCallback;
    IUserExtraCallback userCallback;

    private JJYOUSDK() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static JJYOUSDK getInstance() {
        if (sdk == null) {
            sdk = new JJYOUSDK();
        }

        return sdk;
    }

    /**
     * Activity的生命周期回调
     */
    private void initActivityCallback(Activity activity) {
        // Of all the activity hooks, only permission results and activity results are passed on to
        // BRSdkApi; the other hooks do nothing.
        JJYXSDK.getInstance().setActivityCallback(new IActivityCallback() {

            public void attachBaseContext(Context context) {

            }

            @Override
            public void onCreate(Bundle savedInstanceState) {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

                // BRSdkApi receives the permission results unchanged, so any permission requests
                // it makes can finish.
                BRSdkApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Activity results are forwarded in the same way, for screens that BRSdkApi opens
                // itself.
                BRSdkApi.getInstance().onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }

            public void onConfigurationChanged(Configuration newConfig) {

            }

            public void onTouchEvent(MotionEvent event) {

            }
        });

    }

    /**
     * 初始化方法
     *
     * @param activity     游戏的Activity
     * @param sdkParams 初始化参数
     */
    public void Init(Activity activity, final SDKParams sdkParams) {

        // Clearing the flag lets a repeated Init report success again.
        sdkInitOK = false;
        this.mActivity = activity;
        this.mSDKParams = sdkParams;
        initActivityCallback(activity);


        // The listener is registered before onInit is called on the last line, so the init result
        // and every later result have a handler.
        BRSdkApi.getInstance().setEventListener(new BREventListener() {
            @Override
            public void onInitFinished(BRSdkState state) {
                if (state.getCode() == BRSdkState.Code.success) {
                    // Ignores a second success for the same Init, for example the one that follows
                    // re-init in onProtocolEnd.
                    if (sdkInitOK)
                        return;
                    sdkInitOK = true;
                    // The success result is posted to the activity's UI thread before it reaches
                    // JJYXSDK.
                    JJYOUSDK.this.mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            InitResult initResult = new InitResult(0, "初始化成功");
                            JJYXSDK.getInstance().onInitResult(initResult);
                            Logs.e("SDK初始化成功");
                        }
                    });
                } else {
                    // A failure is reported with code -1 directly on the thread that delivered the
                    // callback, and sdkInitOK stays false.
                    InitResult initResult = new InitResult(-1, "初始化失败");
                    JJYXSDK.getInstance().onInitResult(initResult);
                    Logs.e("SDK初始化失败");

                }
            }

            @Override
            public void onLoginFinished(BRSdkState state, final BRSdkUser user) {
                if (state.getCode() == BRSdkState.Code.success) {
                    try {
                        // The uid is tagged for crash reporting, then uid and token go to JJYXSDK
                        // as a JSON string such as {"uid":"…","token":"…"}.
                        BuglyManager.getInstance().setUserId(user.getUid());
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("uid", user.getUid());
                        jsonObject.put("token", user.getToken());
                        //登录成功回调
                        JJYXSDK.getInstance().onLoginResult(jsonObject.toString());
                    } catch (JSONException e) {
                        // If building the JSON fails, only the stack trace is printed and no login
                        // result is sent.
                        e.printStackTrace();
                    }
                } else {
                    // A failed login only shows a toast; JJYXSDK gets no login result.
                    Toast.makeText(JJYOUSDK.this.mActivity, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLogoutFinished(BRSdkState state) {
                // On success JJYXSDK is told to log out; on failure only a toast is shown.
                if (state.getCode() == BRSdkState.Code.success) {
                    //注销成功回调
                    JJYXSDK.getInstance().sdkLogout();
                } else {
                    Toast.makeText(JJYOUSDK.this.mActivity, "注销失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPayFinished(BRSdkState state, BRSdkPay brSdkPay) {
                // Only success is reported, as CODE_PAY_COMPLETE with the order id that onPay
                // stored; other states produce no pay result.
                if (state.getCode() == BRSdkState.Code.success) {
                    //支付成功回调
                    JJYXSDK.getInstance().onPayResult(new PayResult(JJYXCode.CODE_PAY_COMPLETE, mOrderID));
                }
            }

            @Override
            public void onUpRoleFinished(BRSdkState state, BRSdkRole brSdkRole) {
            }

            @Override
            public void onExitFinished(BRSdkState state) {
                if (state.getCode() == BRSdkState.Code.success) { // 退出成功后结束进程
                    // After a successful exit the process is ended with status 1.
                    System.exit(1);
                }
            }

            @Override
            public void onProtocolEnd(BRSdkState state) {
                if (state.getCode() == BRSdkState.Code.success) { // 同意了协议后重新初始化
                    // Once the user accepts the protocol, init is started again; the result
                    // arrives once more in onInitFinished.
                    BRSdkApi.getInstance().onInit();
                }
            }
        });

        // Starts init; the result comes back asynchronously in onInitFinished.
        BRSdkApi.getInstance().onInit();
    }

    /**
     * 登录方法
     *
     * @param activity 游戏的Activity
     */
    public void onLogin(Activity activity) {
        // The activity argument is not passed on; the outcome arrives in onLoginFinished.
        BRSdkApi.getInstance().onLogin();
    }


    /**
     * 角色创建成功、角色升级等事件进行在游戏中调用
     *
     * @param data 角色数据
     */
    public void onSubmitExtraData(Activity activity, final UserExtraData data, final IUserExtraCallback callback) {
        this.userCallback =callback;

        // Types that no branch matches, including TYPE_ENTER_GAME, keep the event "other".
        BRSdkRole.Event event = BRSdkRole.Event.other;
        if (data.getDataType() == UserExtraData.TYPE_SELECT_SERVER) { // 选择服务器
            // Choosing a server is not sent to BRSdkApi at all.
            return;
        } else if (data.getDataType() == UserExtraData.TYPE_CREATE_ROLE) { // 创建角色
            event = BRSdkRole.Event.create;
        } else if (data.getDataType() == UserExtraData.TYPE_ENTER_GAME) { // 进入游戏

        } else if (data.getDataType() == UserExtraData.TYPE_LEVEL_UP) { // 等级提升
            event = BRSdkRole.Event.levelUp;
        } else if (data.getDataType() == UserExtraData.TYPE_EXIT_GAME) { // 离线
            event = BRSdkRole.Event.offline;
        }
        // Role fields come from data; balance, VIP level, power, party, reincarnation and gender
        // are fixed values. The creation time becomes a string, e.g. 1600000000 gives
        // "1600000000".
        BRSdkRole brSdkRole = new BRSdkRole()
                .setRoleId(data.getRoleID())
                .setRoleName(data.getRoleName())
                .setRoleLevel(data.getRoleLevel())
                .setServerId(data.getServerID())
                .setServerName(data.getServerName())
                .setBalance("0")
                .setCreateTime(data.getRoleCreatetimer() + "")
                .setPartyId("")
                .setPartyName("")
                .setVipLevel("0")
                .setRolePower("0")
                .setRoleEvent(event)
                .setReincarnation("1")
                .setProfession("")
                .setGender(BRSdkRole.Gender.male);
        // The outcome arrives in onUpRoleFinished, which does nothing, so the stored callback is
        // not called from this class.
        BRSdkApi.getInstance().onUpRole(brSdkRole);
    }


    /**
     * 实名认证
     */
    public void onRealName(Activity activity, IRealNameCallback callback) {
        // Only stores the callback; no real-name request is started.
        this.realNameCallback = callback;
    }

    /**
     * 转换登录
     */
    public void onSwitchLogin(Activity activity) {
        // Switching accounts reuses the normal login flow.
        onLogin(activity);
    }

    /**
     * 红包
     */
    public void onRedPacket(Activity activity, IRedPacketCallback callback) {
        this.redPacketCallback=callback;
    }


    /**
     * 打开实名认证
     */
    public void onOpenRealName(Activity activity) {
        // Only logs a debug message through JJYXSDK.
        JJYXSDK.getInstance().debugMothod("打开渠道实名认证窗口");
    }

    /**
     * 登出
     */
    public void onLogout() {
        // The result comes back in onLogoutFinished.
        isCpLogout = true;
        BRSdkApi.getInstance().onLogout();
    }

    /**
     * 退出
     */
    public void onExit(Activity activity, IexitCallback callBack) {
        // Completion is handled in onExitFinished, which ends the process on success.
        BRSdkApi.getInstance().onExit();
    }

    /**
     * 充值方法
     *
     * @param activity  游戏的Activity
     * @param payParams 支付透传参数
     */
    public void onPay(Activity activity, final PayParams payParams) {

        // The game order id is kept for the success report, while setExtInfo below receives
        // getOrderID, a different field.
        mOrderID = payParams.getCporderID();
        Log.e(TAG, "CP支付:" + new Gson().toJson(payParams));
        TextUtils.isEmpty(payParams.getVip());

        // One item is always sent, at the price as a string (6.0 becomes "6.0"), with a fixed
        // currency name and an exchange rate of "10".
        BRSdkPay brSdkPay = new BRSdkPay()
                .setExtInfo(payParams.getOrderID())
                .setProductId(payParams.getProductId())
                .setProductName(payParams.getProductName())
                .setProductDesc(payParams.getProductDesc())
                .setProductCount("1")
                .setProductPrice(payParams.getPrice() + "")
                .setCurrencyName("金币")
                .setExchangeRate("10")
                .setRoleId(payParams.getRoleId())
                .setRoleName(payParams.getRoleName())
                .setServerId(payParams.getServerId())
                .setServerName(payParams.getServerName());
        // The result arrives in onPayFinished.
        BRSdkApi.getInstance().onPay(brSdkPay);
    }

    /**
     * 开启客服中心
     *
     * @param roleData
     */
    public void openService(RoleData roleData) {

    }

    /**
     * 开启福利中心
     */
    public void openWelfareCentre() {

    }


    /**
     * 分享
     */
    public void onRedShare(Activity activity) {

    }



}
