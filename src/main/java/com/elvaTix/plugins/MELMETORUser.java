/*
 * Implements the framework's user interface on top of JJYOUSDK, and starts SDK initialisation as
 * soon as it is constructed. Each operation logs a tag and passes the stored activity, plus any
 * callback, to the matching JJYOUSDK method. Because of this, the result of each operation comes
 * from JJYOUSDK's listener and not from these methods.
 */
package com.elvaTix.plugins;

import android.app.Activity;
import android.util.Log;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.RoleData;
import com.melmetor.elvatix.bean.UserExtraData;
import com.melmetor.elvatix.interfaces.IRealNameCallback;
import com.melmetor.elvatix.interfaces.IRedPacketCallback;
import com.melmetor.elvatix.interfaces.IUser;
import com.melmetor.elvatix.interfaces.IUserExtraCallback;
import com.melmetor.elvatix.interfaces.IexitCallback;
import com.melmetor.elvatix.utils.Arrays;

public class MELMETORUser implements IUser {


    /**
     * The only names that isSupportMethod accepts; openWelfareCentre and redPacket are still
     * reached through their own methods.
     */
    private final String[] supportedMethods = new String[]{"login", "switchLogin", "logout", "exit", "submitExtraData",
            "RealName", "RealNameOpen", "redPacket", "redShare", "openService", "setServiceMsgListener"};
    Activity activity;

    public MELMETORUser(Activity activity) {
        this.activity = activity;
        Log.d(JJYOUSDK.TAG, "Init");
        // Construction runs JJYOUSDK.Init with the parameters JJYXSDK holds, so this object has to
        // be created before login or any other call.
        JJYOUSDK.getInstance().Init(activity, JJYXSDK.getInstance().getSDKParams());

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }


    /**
     * 登录
     */
    @Override
    public void login() {
        Log.d(JJYOUSDK.TAG, "login");
        JJYOUSDK.getInstance().onLogin(activity);
    }


    /**
     * 提交角色信息
     *
     * @param data 渠道可能需要的角色扩展字段
     */
    @Override
    public void submitExtraData(final UserExtraData data, IUserExtraCallback callback) {
        Log.d(JJYOUSDK.TAG, "submitExtraData");
        JJYOUSDK.getInstance().onSubmitExtraData(activity, data, callback);
    }

    /**
     * 切换帐号
     */
    @Override
    public void switchLogin() {
        Log.d(JJYOUSDK.TAG, "switchLogin");
        JJYOUSDK.getInstance().onSwitchLogin(activity);

    }

    /**
     * 实名认证
     *
     * @param client 实名结果回调
     */

    @Override
    public void realName(IRealNameCallback client) {
        JJYOUSDK.getInstance().onRealName(activity, client);
    }

    /**
     * 打开实名认证
     */
    @Override
    public void openRealName() {
        JJYOUSDK.getInstance().onOpenRealName(activity);
    }

    /**
     * 登出/注销方法
     */
    @Override
    public void logout() {
        Log.d(JJYOUSDK.TAG, "logout");
        JJYOUSDK.getInstance().onLogout();
    }

    /**
     * 退出
     */
    @Override
    public void exit(IexitCallback iexitCallback) {
        Log.d(JJYOUSDK.TAG, "exit");
        JJYOUSDK.getInstance().onExit(activity,iexitCallback);

    }

    /**
     * 开启福利中心
     */
    @Override
    public void openWelfareCentre() {
        Log.d(JJYOUSDK.TAG, "openWelfareCentre");
        JJYOUSDK.getInstance().openWelfareCentre();

    }

    /**
     * 渠道接口的透传，此渠道未实现
     *
     * @param action     int 方法ID
     * @param parameters Object 方法参数
     */
    @Override
    public Object callAction(int action, Object... parameters) {
        // Returns null for every action.
        return null;
    }

    /**
     * 是否显示个人中心设置
     */
    @Override
    public boolean showAccountCenter() {

        // Always reports that no account centre is shown.
        return false;
    }

    /**
     * 开启客服中心
     *
     * @param roleData 传入角色数据
     */

    @Override
    public void openService(RoleData roleData) {
        Log.d(JJYOUSDK.TAG, "openService");
        JJYOUSDK.getInstance().openService(roleData);
    }

    /**
     * 分享
     */

    @Override
    public void redShare() {
        // JJYOUSDK.onRedShare has an empty body, so this call has no effect.
        JJYOUSDK.getInstance().onRedShare(activity);
    }


    /**
     * 开启红包功能
     *
     * @param client 红包领取回调
     */
    @Override
    public void redPacket(IRedPacketCallback client) {
        // Only hands the callback to JJYOUSDK, which stores it.
        JJYOUSDK.getInstance().onRedPacket(activity, client);
    }
}
