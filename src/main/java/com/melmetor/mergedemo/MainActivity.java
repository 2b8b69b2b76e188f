/*
 * Demo activity that drives the SDK from one screen. It forwards every lifecycle, activity-result,
 * new-intent, permission and configuration callback to JJYXSDK. Its listener keeps userId and
 * token up to date from login, switch and logout events. Buttons dispatched in onclick start
 * login, payment, logout, exit and role-data submission, and payment and submission read the
 * current userId. The listener must be registered before init runs, as onCreate does.
 */
package com.melmetor.mergedemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.melmetor.elvatix.utils.Logs;
import com.sdk.merge.R;

public class MainActivity extends Activity {

    /**
     * Null until a successful login or account-switch callback and reset to "" on logout. A pay or
     * submit before login therefore sends null.
     */
    String userId;
    String token;

    /**
     * Logging the thread name shows which thread an SDK callback arrived on before the toast is
     * shown.
     */
    private void tip(String msg) {
        Logs.i(Thread.currentThread().getName());
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Called after super, so the SDK receives the same newBase the activity now wraps.
        JJYXSDK.getInstance().attachBaseContext(newBase);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JJYXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back handling here rests entirely on the SDK call.
        JJYXSDK.getInstance().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JJYXSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mergedemo_main_778858);
        // Registered before init(this) so that results produced during init, such as onInitResult,
        // can be delivered to this listener.
        JJYXSDK.getInstance().setSDKListener(new DefaultJJYSDKListener() {

            @Override
            public void cpLogout(LogoutResult result) {
                // Code 0 means success for logout, init and login results here. Any other code is
                // shown with its message in the toast.
                if (result.getCode() == 0) {
                    userId = "";
                    token = "";
                    tip("退出成功");
                } else {
                    tip("退出失败  mag=" + result.getMsg() + "   code==" + result.getCode());
                }
            }

            @Override
            public void onInitResult(InitResult result) {
                if (result.getCode() == 0) {
                    tip("初始化成功");
                } else {
                    tip("初始化失败  mag=" + result.getMsg() + "   code==" + result.getCode());
                }
            }

            @Override
            public void onLoginResult(UToken result) {
                if (result.getCode() == 0) {
                    userId = result.getUserID();
                    token = result.getToken();
                    tip("登录成功  userId==" + userId + "   token==" + token);
                } else {
                    tip("登录失败  mag=" + result.getMsg() + "   code==" + result.getCode());
                }
            }

            @Override
            public void onPayResult(PayResult result) {

                // Only the complete and cancel codes get their own messages. Every other code,
                // including CODE_PAY_FAIL (-103), goes to default with its code, message and order
                // id.
                switch (result.getCode()) {
                    case JJYXCode.CODE_PAY_COMPLETE://支付完成
                        tip("支付完成  orderID==" + result.getOrderID());
                        break;
                    case JJYXCode.CODE_PAY_CANCEL://支付取消
                        tip("支付取消  orderID==" + result.getOrderID());
                        break;
                    default:
                        tip("失败   code==" + result.getCode() + "msg==" + result.getMsg() + "    orderID==" + result.getOrderID());
                }
            }

            @Override
            public void onSdkSwitchAccount(UToken result) {
                userId = result.getUserID();
                token = result.getToken();
                tip("SDK要求切换登录  userId==" + userId + "   token==" + token);
            }

            @Override
            public void sdkLogout() {
                tip("用户点击注销，游戏需要清理数据并回调登录首页");
                userId = "";
                token = "";
                JJYXUser.getInstance().login();
            }

        });

        // init runs before the forwarded onCreate, and both come after the listener is set.
        JJYXSDK.getInstance().init(this);
        JJYXSDK.getInstance().onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JJYXSDK.getInstance().onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK opens the SDK exit flow and returns false without calling super.onKeyDown, so the
        // default handling is skipped for this key only. Every other key goes to super. The exit
        // callback toasts a message for the three known exit codes and ignores anything else.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JJYXUser.getInstance().exit(new IexitCallback() {
                @Override
                public void onExitFinish(int code) {
                    switch (code) {
                        case JJYXCode.CODE_APSDKExitResultCodeCloseWindow:
                            tip("取消");
                            break;
                        case JJYXCode.CODE_APSDKExitResultCodeExitGame:
                            tip("退出游戏");
                            break;
                        case JJYXCode.CODE_APSDKExitResultCodeError:
                            tip("显示自己的对话框");
                            break;
                        default:
                            break;
                    }
                }
            });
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

    /**
     * Picks the action by view id. An id that matches none of the buttons does nothing.
     */
    public void onclick(View v) {
        int id = v.getId();
        if (id == R.id.bt_login) {
            JJYXUser.getInstance().login();
        } else if (id == R.id.bt_pay) {
            // Sample order built from fixed demo values. The CP order id is the current
            // millisecond count as a string, so 123456789 ms gives "123456789".
            PayParams params = new PayParams();
            params.setBuyNum(1);//购买商品数量
            params.setCoinNum(100);//游戏币数量
            params.setExtension("12345678");//透传参数
            params.setCporderID(System.currentTimeMillis() + "");//订单号
            params.setPrice(100);//订单价格
            params.setProductDesc("阮月弯刀是自强的刀");//商品描述
            params.setProductId("8081");//商品Id
            params.setProductName("阮月弯刀");//商品名称
            params.setRoleId("u154251234");//支付角色ID
            params.setRoleLevel("12");//支付角色等级
            params.setRoleName("死神方便");//支付角色名称
            params.setServerId("1");//支付所在服ID
            params.setServerName("王者服");//支付所在服名称
            params.setTime(System.currentTimeMillis());//支付时间时间戳
            // May be null or "" when no login has succeeded yet.
            params.setUserID(userId);//用户ID
            JJYXPay.getInstance().pay(params);
        } else if (id == R.id.bt_switch) {
            // The switch and logout buttons call the same logout; the switch button has no
            // separate path here.
            JJYXUser.getInstance().logout();
        } else if (id == R.id.bt_logout) {
            JJYXUser.getInstance().logout();
        } else if (id == R.id.bt_exit) {
            // Same exit handling as the BACK key in onKeyDown, with the same three codes and a
            // silent default.
            JJYXUser.getInstance().exit(new IexitCallback() {
                @Override
                public void onExitFinish(int code) {
                    switch (code) {
                        case JJYXCode.CODE_APSDKExitResultCodeCloseWindow:
                            tip("取消");
                            break;
                        case JJYXCode.CODE_APSDKExitResultCodeExitGame:
                            tip("退出游戏");
                            break;
                        case JJYXCode.CODE_APSDKExitResultCodeError:
                            tip("显示自己的对话框");
                            break;
                        default:
                            break;
                    }
                }
            });
        } else if (id == R.id.bt_submit) {
            // Role data sent when entering the game. userId may be null before login, just as for
            // payment.
            UserExtraData data = new UserExtraData();
            data.setServerID("1");//服务器ID
            data.setServerName("王者服");//服务器名字
            data.setRoleName("死神方便");//角色名字
            data.setDataType(UserExtraData.TYPE_ENTER_GAME);//数据类型
            data.setMoneyNum(800L);//角色货币
            data.setRoleID("u154251234");//角色ID
            data.setUserId(userId);//会员ID
            data.setRoleLevel("12");//角色等级
            data.setRoleCreatetimer(System.currentTimeMillis());//角色创建时间
            JJYXUser.getInstance().submitExtraData(data, new IUserExtraCallback() {
                @Override
                public void onUserExtraCallback(int code) {
                    // There is no default branch, so codes other than GAME_ROLE_FAIL (105) and
                    // GAME_ROLE_SUCCESS (106) show no toast.
                    switch (code) {
                        case JJYXCode.GAME_ROLE_FAIL:
                            tip("同步数据失败");
                            break;
                        case JJYXCode.GAME_ROLE_SUCCESS:
                            tip("同步数据成功");
                            break;
                    }
                }
            });
        }
    }
}
