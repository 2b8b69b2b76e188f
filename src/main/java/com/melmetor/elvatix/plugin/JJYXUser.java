/*
 * Passes game user actions to the user plugin that init loads, using SimpleDefaultUser when
 * PluginFactory supplies none. Every forwarding method returns without effect while the plugin is
 * null, and callAction returns null in that case. submitExtraData does more than forward: for a
 * plugin other than the default it first sends a role and device report to the server, then stamps
 * the SDK user id onto the data before passing it to the plugin.
 */
package com.melmetor.elvatix.plugin;

import android.app.Activity;
import android.os.Build;

import com.melmetor.elvatix.Constants;
import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.PluginFactory;
import com.melmetor.elvatix.bean.RoleData;
import com.melmetor.elvatix.bean.UserExtraData;
import com.melmetor.elvatix.bean.api.BaseResponse;
import com.melmetor.elvatix.impl.SimpleDefaultUser;
import com.melmetor.elvatix.interfaces.IRealNameCallback;
import com.melmetor.elvatix.interfaces.IRedPacketCallback;
import com.melmetor.elvatix.interfaces.IUser;
import com.melmetor.elvatix.interfaces.IUserExtraCallback;
import com.melmetor.elvatix.interfaces.IexitCallback;
import com.melmetor.elvatix.net.Api;
import com.melmetor.elvatix.net.ApiService;
import com.melmetor.elvatix.utils.Logs;
import com.melmetor.elvatix.utils.SDKTools;
import com.melmetor.elvatix.utils.rxjava.MyObserver;
import com.melmetor.elvatix.utils.rxjava.RxUtils;

import java.util.HashMap;
import java.util.Map;

public class JJYXUser {

  private static JJYXUser instance = null;
  /**
   * Null until init runs.
   */
  private IUser userPlugin;

  private JJYXUser(){

  }

  public static JJYXUser getInstance(){
    if(instance == null){
      instance = new JJYXUser();
    }
    return instance;
  }

  public void init(){
    userPlugin = (IUser)PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_USER);

    // The log marks 1 for the default fallback and 2 for a plugin loaded from PluginFactory.
    if(userPlugin ==null){
      Logs.i("PLUGIN_TYPE:1");

      userPlugin = new SimpleDefaultUser();
    }else{
      Logs.i("PLUGIN_TYPE:2");
    }

  }

  /**
   * Returns null if init has not run yet.
   */
  public IUser getUserPlugin(){
    return userPlugin;
  }

  public boolean isSupport(String method){
    if(userPlugin == null)
      return false;
    return userPlugin.isSupportMethod(method);
  }

  public void login(){

    if(userPlugin ==null)
      return;
    userPlugin.login();


  }

  public void switchLogin(){
    if(userPlugin ==null)
      return;
    userPlugin.switchLogin();
  }

  public void logout(){
    if(userPlugin ==null)
      return;
    userPlugin.logout();
  }

  public void exit(IexitCallback callback){

    if(userPlugin ==null)
      return;
    userPlugin.exit(callback);
  }

  public void submitExtraData(final UserExtraData data,IUserExtraCallback callback){
    // With no plugin, no data or no login token, nothing is reported and the plugin is not called,
    // so the callback never fires.
    if (userPlugin == null || data == null || JJYXSDK.getInstance().getUToken() == null) {
      return;
    }

    //在调用插件的时候先提交一次数据给融合服务器
    if (!(userPlugin instanceof SimpleDefaultUser)) {
      Activity activity = JJYXSDK.getInstance().getContext();
      Map<String, String> params = new HashMap<>();

      String appid = JJYXSDK.getInstance().getAppID();
      String channelId = JJYXSDK.getInstance().getCurrChannel();

      params.put("appid", appid);
      params.put("channelid",channelId);
      params.put("devid", SDKTools.getAndroidId(activity));
      // The user id comes from the login token that the check above requires to be non-null.
      params.put("uid", JJYXSDK.getInstance().getUToken().getUserID());

      // The data type is sent as its decimal text, so 3 becomes "3".
      params.put("data_type", data.getDataType() + "");
      params.put("sid", data.getServerID());
      params.put("sname", data.getServerName());
      params.put("role_id", data.getRoleID());
      params.put("role_name", data.getRoleName());
      params.put("role_level", data.getRoleLevel());
      params.put("role_ctime", String.valueOf(data.getRoleCreatetimer()));
      // Device make, model and OS release come straight from android.os.Build.
      params.put("factor", Build.MANUFACTURER);
      params.put("model", Build.MODEL);
      params.put("system", Build.VERSION.RELEASE);
      params.put("pixel", SDKTools.getPixels(activity));
      params.put("version", JJYXSDK.getInstance().getSDKVersionCode());

      // The report is sent and forgotten. Its result is not used, a failure is only logged, and it
      // does not delay the plugin call below.
      Api.getInstance().create(ApiService.class)
          .submitExtraData(params)
          .compose(new RxUtils().<BaseResponse<Object>>io_main())
          .subscribe(new MyObserver<BaseResponse<Object>>() {
            @Override
            public void onNext(BaseResponse<Object> response) {
            }
          });
    }

    //在调用插件的时候设置sdkUserID
    data.setSdkUserId(JJYXSDK.getInstance().getSDKUserID());

    // The callback goes only to the plugin, and this class never invokes it.
    userPlugin.submitExtraData(data,callback);

  }

  public void redPacket(IRedPacketCallback callback) {

    if (userPlugin ==null)
      return;

    userPlugin.redPacket(callback);

  }


  public void redShare() {

    if (userPlugin ==null)
      return;

    userPlugin.redShare();
  }


  public void openRealName() {

    if (userPlugin ==null)
      return;

    userPlugin.openRealName();

  }


  public void realName(IRealNameCallback callback) {

    if (userPlugin ==null)
      return;

    userPlugin.realName(callback);

  }


  public void openService(RoleData data) {
    if (userPlugin ==null)
      return;

    // A null role is ignored rather than passed to the plugin.
    if (data!=null) {
      userPlugin.openService(data);
    }

  }


  public void openWelfareCentre() {

    if (userPlugin ==null)
      return;

    userPlugin.openWelfareCentre();

  }


  public void showAccountCenter() {

    if (userPlugin ==null)
      return;

    userPlugin.showAccountCenter();
  }


  /**
   * The action code and arguments go to the plugin unchanged, and its return value is passed back.
   */
  public Object callAction(int action, Object... parameters) {

    if (userPlugin == null){
      return null;
    }
    return userPlugin.callAction(action, parameters);
  }
}
