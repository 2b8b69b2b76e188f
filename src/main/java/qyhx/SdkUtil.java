/*
 * Connects the game page to the JJYXSDK user and pay plugins. Bridge calls arrive on a JavaScript
 * thread and are posted to the UI thread through the activity; SDK results come back through one
 * listener registered in the constructor. A successful init calls MainActivity.createWebView, and
 * a successful login is pushed to the page through JSBridge.loginBack. SDK logout, account switch
 * and page-side logout all reload the page. After a switch, the new user id and token wait in the
 * temp fields and are replayed on the page's next login call instead of opening the SDK login.
 * inst() stays null until the constructor runs.
 */
package qyhx;

import android.widget.Toast;

import com.melmetor.elvatix.JJYXCode;
import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.InitResult;
import com.melmetor.elvatix.bean.LogoutResult;
import com.melmetor.elvatix.bean.PayParams;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.bean.UToken;
import com.melmetor.elvatix.bean.UserExtraData;
import com.melmetor.elvatix.interfaces.DefaultJJYSDKListener;
import com.melmetor.elvatix.interfaces.IUserExtraCallback;
import com.melmetor.elvatix.interfaces.IexitCallback;
import com.melmetor.elvatix.plugin.JJYXPay;
import com.melmetor.elvatix.plugin.JJYXUser;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkUtil {
    private static SdkUtil _inst;
    private MainActivity _activity;
    /**
     * Credentials from the last account switch, replayed once by login while useTemp is true;
     * sdkLogout clears the flag but leaves the values.
     */
    public String tempUserId = "";
    public String tempToken = "";
    public boolean useTemp = false;

    public SdkUtil(MainActivity activity) {
        // Set before the listener is registered, since every callback reaches this object through
        // inst().
        _inst = this;
        _activity = activity;
        initSdkCallBack();
    }

    private void initSdkCallBack() {
        JJYXSDK.getInstance().setSDKListener(new DefaultJJYSDKListener() {
            @Override
            public void onInitResult(InitResult initResult) {
                int code = initResult.getCode();
                // Only code 0 builds the WebView; any other result leaves the initial layout
                // showing, and nothing here retries.
                if(code == 0){
                    // 初始化成功的回调
                    // 正常启动Activity UI
                    _activity.createWebView();
                }
            }
            @Override
            public void onLoginResult(UToken token) {
                int code = token.getCode();
                // On success the SDK user id and token are handed to the page without any check
                // here.
                if (code == 0) {
                    //登录成功调用，向游戏服务器验证用户身份
                    SdkUtil.inst().loginBackJs(token.getUserID(), token.getToken());
                } else {
                    //登陆失败
                    Toast.makeText(_activity, "登录失败  mag=" + token.getMsg()+ "   code=="+code, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onPayResult(PayResult payResult) {
                payResult.getCode();
            }
            @Override
            public void sdkLogout() {
                // Clearing the flag stops a pending switch from being replayed, so the reloaded
                // page's login opens the SDK login.
                SdkUtil.inst().useTemp = false;

                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSBridge.inst().reload();
                    }
                });
            }
            @Override
            public void onSdkSwitchAccount(UToken token) {
                //切换账号成功调用方法
                SdkUtil.inst().useTemp = true;
                // Stored before the reload is posted, so the reloaded page's first login call
                // replays this account instead of prompting.
                SdkUtil.inst().tempUserId = token.getUserID();
                SdkUtil.inst().tempToken = token.getToken();
                // reload calls WebView.loadUrl, which must run on the UI thread, so each reload is
                // posted there.
                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSBridge.inst().reload();
                    }
                });
            }
            @Override
            public void cpLogout(LogoutResult logoutResult) {
                //H5登出成功的回调
                int code = logoutResult.getCode();
                // Only a successful page-side logout reloads the page.
                if(code == 0){
                    // cp登出成功
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSBridge.inst().reload();
                        }
                    });
                }
            }
        });
    }


    public static SdkUtil inst() {
        return _inst;
    }

    // 退出
    public void exit() {
        // JJYXUser runs its exit flow on the UI thread, and the callback code decides the outcome:
        // close-window does nothing so play continues, exit-game ends the process with
        // System.exit(0), and other codes are ignored.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JJYXUser.getInstance().exit(new IexitCallback() {
                    @Override
                    public void onExitFinish(int code) {
                        if (code == JJYXCode.CODE_APSDKExitResultCodeCloseWindow) {
                            // 弹出退出界面

                        } else if (code == JJYXCode.CODE_APSDKExitResultCodeExitGame) {
                            // 退出游戏
                            System.exit(0);
                        }
                    }
                });
            }
        });
    }

    // 登录
    public void login() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before the replay, so only the first login after a switch
                // reuses its credentials.
                if (SdkUtil.inst().useTemp) {
                    SdkUtil.inst().useTemp = false;
                    SdkUtil.inst().loginBackJs(SdkUtil.inst().tempUserId, SdkUtil.inst().tempToken);
                } else {
                    JJYXUser.getInstance().login();
                }
            }
        });
    }

    // 登录js
    public void loginBackJs(String uid, String token) {
        // Reached from SDK callbacks and from login, so the page call is posted to the UI thread;
        // the page receives an object like {"userId":"42","userToken":"t"}.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", uid);
                    jsonObject.put("userToken", token);
                    JSBridge.inst().loginBack(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 登出
    public void logout() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JJYXUser.getInstance().logout();
            }
        });
    }

    // 支付
    public void pay(String data) {
        // All fields use strict getters, so one missing or mistyped key throws before anything is
        // posted; the payment is then dropped after printing the stack trace.
        try {
            JSONObject jsonObject = new JSONObject(data);
            // buyNum, coinNum and price must be ints and time a long; the other fields are read as
            // strings.
            final int buyNum = jsonObject.getInt("buyNum");
            final int coinNum = jsonObject.getInt("coinNum");
            final String extension = jsonObject.getString("extension");
            final String cporderId = jsonObject.getString("cporderId");
            final int price = jsonObject.getInt("price");
            final String productDesc = jsonObject.getString("productDesc");
            final String productId = jsonObject.getString("productId");
            final String productName =jsonObject.getString("productName");
            final String roleId = jsonObject.getString("roleId");
            final String roleLevel = jsonObject.getString("roleLevel");
            final String roleName = jsonObject.getString("roleName");
            final String serverId = jsonObject.getString("serverId");
            final String serverName = jsonObject.getString("serverName");
            final long time = jsonObject.getLong("time");
            final String userId = jsonObject.getString("userId");

            // Parsing runs on the calling bridge thread; only building PayParams and the SDK call
            // happen on the UI thread.
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayParams params = new PayParams();
                    //初始化支付参数并传给支付接口
                    params.setBuyNum(buyNum);
                    params.setCoinNum(coinNum);
                    params.setExtension(extension);
                    params.setCporderID(cporderId);
                    params.setPrice(price);
                    params.setProductDesc(productDesc);
                    params.setProductId(productId);
                    params.setProductName(productName);
                    params.setRoleId(roleId);
                    params.setRoleLevel(roleLevel);
                    params.setRoleName(roleName);
                    params.setServerId(serverId);
                    params.setServerName(serverName);
                    params.setTime(time);
                    params.setUserID(userId);
                    JJYXPay.getInstance().pay(params);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 提交数据
    public void submitExtraData(final String jsonStr) {
        // Parsing happens inside the UI-thread task, so bad JSON is caught there and only logged.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    final String eventName = jsonObject.getString("eventName");

                    UserExtraData extraData = new UserExtraData();
                    extraData.setServerID(jsonObject.getString("serverId"));               //设置所登录的当前服Id
                    extraData.setServerName(jsonObject.getString("serverName"));              //设置所登陆的当前服名称
                    extraData.setRoleName(jsonObject.getString("roleName"));            //设置玩家在游戏中的角色名称
                    extraData.setMoneyNum(jsonObject.getLong("roleBalance")); //设置玩家在当前游戏中的余额
                    extraData.setRoleID(jsonObject.getString("roleId"));                   //设置玩家在当前游戏中的角色ID
                    extraData.setUserId(jsonObject.getString("userId"));
                    extraData.setRoleLevel(jsonObject.getString("roleLevel"));                       //设置玩家在当前游戏中的等级
                    // Every event sends the current time as the role creation time, whatever its
                    // type.
                    extraData.setRoleCreatetimer(System.currentTimeMillis());  //设置玩家在游戏中的创建角色时间

                    // eventName picks the data type; any other name, such as login, returns before
                    // anything is sent.
                    if(eventName.equals("createRole")){
                        extraData.setDataType(UserExtraData.TYPE_CREATE_ROLE);
                    }else if(eventName.equals("enterGame")){
                        extraData.setDataType(UserExtraData.TYPE_ENTER_GAME);
                    }else if(eventName.equals("upgrade")){
                        extraData.setDataType(UserExtraData.TYPE_LEVEL_UP);
                    }else if(eventName.equals("exitGame")){
                        extraData.setDataType(UserExtraData.TYPE_EXIT_GAME);
                    }else{
                        return;
                    }
                    // The result code from the SDK is ignored.
                    JJYXUser.getInstance().submitExtraData(extraData, new IUserExtraCallback() {
                        @Override
                        public void onUserExtraCallback(int code) {
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
