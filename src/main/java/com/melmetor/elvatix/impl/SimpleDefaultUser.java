/*
 * Implements the SDK user interface by turning each request (login, logout, exit, real name, red
 * packet, role data, account center, account switch) into a SimpleWindow dialog of a matching
 * type. The dialog's button result comes back through listener, which turns it into calls on the
 * JJYXSDK singleton or on the callback stored when the request was made. State shared between the
 * two halves is the token from the account-creation request, the flag choosing between that token
 * and the one cached in ACache, and the callback fields. The callback fields are null until their
 * request method runs, so exit, redPacket, realName and submitExtraData must be called before
 * their matching result actions arrive.
 */
package com.melmetor.elvatix.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.melmetor.elvatix.JJYXCode;
import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.InitResult;
import com.melmetor.elvatix.bean.LogoutResult;
import com.melmetor.elvatix.bean.RoleData;
import com.melmetor.elvatix.bean.UToken;
import com.melmetor.elvatix.bean.UserExtraData;
import com.melmetor.elvatix.com.google.gson.JsonObject;
import com.melmetor.elvatix.interfaces.IRealNameCallback;
import com.melmetor.elvatix.interfaces.IRedPacketCallback;
import com.melmetor.elvatix.interfaces.IUser;
import com.melmetor.elvatix.interfaces.IUserExtraCallback;
import com.melmetor.elvatix.interfaces.IexitCallback;
import com.melmetor.elvatix.net.Api;
import com.melmetor.elvatix.net.ApiService;
import com.melmetor.elvatix.utils.ACache;
import com.melmetor.elvatix.utils.Logs;
import com.melmetor.elvatix.utils.SDKTools;
import com.melmetor.elvatix.utils.parseJson;
import com.melmetor.elvatix.utils.rxjava.MyObserver;
import com.melmetor.elvatix.utils.rxjava.RxUtils;
import com.melmetor.elvatix.views.FloatManager;
import com.melmetor.elvatix.views.SimpleWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * The window is created once and reused for every dialog; each request calls showType to pick the
 * layout and then show.
 */
public class SimpleDefaultUser implements IUser, SimpleWindow.ActionLisener {

	/**
	 * Set by exit and read by the OUT_GAME actions in listener.
	 */
	IexitCallback mCallback;
	/**
	 * Reused by every submitExtraData call, which clears it with setLength(0) before building new
	 * text.
	 */
	StringBuilder stringBuilder = new StringBuilder();
	/**
	 * Token from the latest CREATE_USER response, reported on LOGIN_SUCCEED when the cached token
	 * is not chosen.
	 */
	private UToken uiToken;
	/**
	 * True once the user picks the cached account via LOGIN_UP_USER; login resets it to false so
	 * the next LOGIN_SUCCEED reports uiToken instead.
	 */
	private boolean isUse_UPUID = false;
	IRedPacketCallback mRedCallback;
	IRealNameCallback mRealCallback;
	IUserExtraCallback mUserCallback;
	SimpleWindow mSimpleWindow;

	/**
	 * Builds the window with the SDK's current activity, registers this object for its actions and
	 * reports initialization success (code 0) right away.
	 */
	public SimpleDefaultUser() {
		Activity context = JJYXSDK.getInstance().getContext();
		mSimpleWindow = new SimpleWindow(context);
		mSimpleWindow.setActionLisener(this);
		JJYXSDK.getInstance().onInitResult(new InitResult(0, "succeed"));
	}

	/**
	 * Action 1 and action 2 each show a short toast; any other value does nothing, and the result
	 * is null in every case.
	 */
	@Override
	public Object callAction(int action, Object... parameters) {
		switch (action) {
		case 1:
			Toast.makeText(JJYXSDK.getInstance().getContext(), "打开SDK用户协议",
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(JJYXSDK.getInstance().getContext(), "打开SDK隐私协议",
					Toast.LENGTH_SHORT).show();
			break;
		}
		return null;
	}

	@Override
	public void exit(IexitCallback mCallback) {
		this.mCallback = mCallback;
		mSimpleWindow.showType(SimpleWindow.Type.OUT_GAME);
		mSimpleWindow.show();
	}

	/**
	 * Answers true for any method name, including null.
	 */
	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}

	/**
	 * Receives the dialog's result and maps each action to an SDK notification or a stored
	 * callback.
	 */
	@Override
	public void listener(SimpleWindow.Action action) {
		switch (action) {
		case SDKLOGOUT:
			JJYXSDK.getInstance().sdkLogout();
			FloatManager.getInstance(JJYXSDK.getInstance().getContext())
					.hideFloatView();
			break;
		// Asks the server to create a user from the app id, channel, SDK version and the device's
		// Android id, with an empty data field.
		case CREATE_USER: {
			Activity context = JJYXSDK.getInstance().getContext();
			Map<String, String> map = new HashMap<>();
			String appID = JJYXSDK.getInstance().getAppID();
			String currChannel = JJYXSDK.getInstance().getCurrChannel();
			map.put("appid", appID);
			map.put("channelid", currChannel);
			map.put("data", "");
			map.put("version", JJYXSDK.getInstance().getSDKVersionCode());
			map.put("devid", SDKTools.getAndroidId(context));
			Api.getInstance().create(ApiService.class).autoUser(map)
					.compose(new RxUtils().io_main())
					.subscribe(new MyObserver<JsonObject>() {
						@Override
						public void onError(Throwable e) {
							super.onError(e);
							JJYXSDK.getInstance().tip(e.getMessage());
						}

						@Override
						public void onNext(JsonObject value) {
							Logs.i("CREATE_USER", Thread.currentThread().getName());
							// uiToken is replaced before the code check, so it holds the parsed
							// result whatever the code.
							uiToken = parseJson.parseAuthResult(value.toString());
							// A nonzero code shows the server message and leaves the window
							// unchanged.
							if (uiToken.getCode() != 0) {
								JJYXSDK.getInstance().tip(uiToken.getMsg());
								return;
							}

							mSimpleWindow.setLoginHint(String.format(
									"创建的：\n" + "uid==%s\n" + "token==%s\n"
											+ "channelid==%s",
									uiToken.getUserID(), uiToken.getToken(),
									uiToken.getChannelid()));
							// The cached token under key "token" in the "JJYX" cache, if any, is
							// shown beside the new one so the user can choose between them.
							UToken uToken = (UToken) ACache.get(
									JJYXSDK.getInstance().getContext(), "JJYX")
									.getAsObject("token");
							if (uToken != null) {
								mSimpleWindow.setLoginUpuser(String.format(
										"上次登录\n" + "uid==%s\n" + "token==%s\n"
												+ "channelid==%s",
										uToken.getUserID(), uToken.getToken(),
										uToken.getChannelid()));
							} else {
								mSimpleWindow.setLoginUpuser("");
							}
							mSimpleWindow.showType(SimpleWindow.Type.LOGIN1);
							mSimpleWindow.show();
						}
					});
		}
			break;
		// Fills the same LOGIN1 layout as CREATE_USER from the cache alone, with the new-user hint
		// cleared.
		case LOGIN_UP_USER: {
			isUse_UPUID = true;
			UToken uToken = (UToken) ACache.get(
					JJYXSDK.getInstance().getContext(), "JJYX").getAsObject(
					"token");
			if (uToken != null) {
				mSimpleWindow.setLoginUpuser(String.format("上次登录\n"
						+ "uid==%s\n" + "token==%s\n" + "channelid==%s", uToken
						.getUserID(), uToken.getToken(), uToken.getChannelid()));

			} else {
				mSimpleWindow.setLoginUpuser("");
			}
			mSimpleWindow.setLoginHint("");
			mSimpleWindow.showType(SimpleWindow.Type.LOGIN1);
			mSimpleWindow.show();
		}
			break;
		// The flag decides which token is reported: the cached one after LOGIN_UP_USER, otherwise
		// the one from CREATE_USER. The floating view is shown after either.
		case LOGIN_SUCCEED:
			if (isUse_UPUID) {

				UToken uToken = (UToken) ACache.get(
						JJYXSDK.getInstance().getContext(), "JJYX").getAsObject(
						"token");
				JJYXSDK.getInstance().onAuthResult(uToken, true);
			} else {
				JJYXSDK.getInstance().onAuthResult(uiToken, true);
			}

			FloatManager.getInstance(JJYXSDK.getInstance().getContext())
					.showFloatView();
			break;
		// LOGIN_FAIL and SWIT_FAIL report the same failure code and message.
		case LOGIN_FAIL:
			UToken token = new UToken(JJYXCode.CODE_GET_TOKEN_FAIL1, "融合返回,获取token 请求网络错误");
			JJYXSDK.getInstance().onLoginFailResult(token);
			break;
		// Switching starts and finishes with empty strings; no token is passed here.
		case SWIT_USER:
			JJYXSDK.getInstance().onSwitchAccount("");
			break;
		case SWIT_SUCCEED:
			JJYXSDK.getInstance().onLoginResult("");
			FloatManager.getInstance(JJYXSDK.getInstance().getContext())
					.showFloatView();
			break;
		case SWIT_FAIL:
			UToken uToken = new UToken(JJYXCode.CODE_GET_TOKEN_FAIL1, "融合返回,获取token 请求网络错误");
			JJYXSDK.getInstance().onLoginFailResult(uToken);
			break;
		// Success hides the floating view and reports code 0; the failure branch below reports -3
		// and leaves the floating view as it is.
		case OUTLOG_SUCCEED: {
			FloatManager.getInstance(JJYXSDK.getInstance().getContext())
					.hideFloatView();
			LogoutResult result = new LogoutResult(0, "成功");
			JJYXSDK.getInstance().cpLogout(result);
		}
			break;
		case OUTLOG_FAIL: {
			LogoutResult result = new LogoutResult(-3, "服务器异常");
			JJYXSDK.getInstance().cpLogout(result);
		}
			break;
		// These three cases call the callback stored by exit, so they need exit to have run first.
		case OUT_GAME_OK:
			mCallback.onExitFinish(JJYXCode.CODE_APSDKExitResultCodeExitGame);
			break;
		case OUT_GAME_CANCEL:
			mCallback.onExitFinish(JJYXCode.CODE_APSDKExitResultCodeCloseWindow);
			break;
		case OUT_GAME_FAIL:
			mCallback.onExitFinish(JJYXCode.CODE_APSDKExitResultCodeError);
			break;
		// Uses the callback stored by redPacket.
		case REDPACK_SUCCESS:
			mRedCallback.onRedPacketCallback(JJYXCode.CODE_REDPACK_SUCCESS);
			break;
		case REDPACK_FAIL:
			mRedCallback.onRedPacketCallback(JJYXCode.CODE_REDPACK_FAIL);
			break;
		// When someone is logged in, shows the token's uid, age, real name, resume flag and extra
		// data; otherwise shows a not-logged-in tip. The success code is reported to the stored
		// callback in both cases, with token1 possibly null.
		case REALNAME_SUCCESS:
			UToken token1 = JJYXSDK.getInstance().getUToken();
			if (token1 != null) {
				JJYXSDK.getInstance().tip(
						String.format("实名信息:\n" + "uid==%s\n" + "age==%d\n"
								+ "realName==%s\n" + "resumeGame==%s\n"
								+ "other==%s", token1.getUserID(),
								token1.getAge(), token1.getRealName(),
								token1.getResumeGame(), token1.getRealExt()));
			} else {
				JJYXSDK.getInstance().tip("未登录");
			}
			mRealCallback.onRealNameCallback(JJYXCode.CODE_REALNAME_SUCCESS, token1);
			break;
		// Reports the dialog's outcome to the callback stored by submitExtraData.
		case submitExtraData_succeed:
			mUserCallback.onUserExtraCallback(JJYXCode.GAME_ROLE_SUCCESS);
			break;
		case submitExtraData_fail:
			mUserCallback.onUserExtraCallback(JJYXCode.GAME_ROLE_FAIL);
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the cached-account flag, then opens the LOGIN dialog, with a previous-login summary
	 * only when a token is cached. The final result arrives later as a LOGIN_SUCCEED or LOGIN_FAIL
	 * action.
	 */
	@Override
	public void login() {
		Logs.i("线程名称：" + Thread.currentThread().getName());
		isUse_UPUID = false;

		UToken user = (UToken) ACache
				.get(JJYXSDK.getInstance().getContext(), "JJYX").getAsObject(
						"token");
		if (user != null) {
			Logs.i("0000");
			mSimpleWindow.showType(SimpleWindow.Type.LOGIN, String.format("上次登录\n"
					+ "uid==%s\n" + "token==%s\n" + "channelid=%s",
					user.getUserID(), user.getToken(), user.getChannelid()));
			mSimpleWindow.show();
			Logs.i("0000***");

		} else {
			Logs.i("1111");
			mSimpleWindow.showType(SimpleWindow.Type.LOGIN, "");
			mSimpleWindow.show();
			Logs.i("1111****");

		}
	}

	/**
	 * The logout dialog opens only while the SDK holds a token; otherwise a tip asks the user to
	 * log in.
	 */
	@Override
	public void logout() {
		if (JJYXSDK.getInstance().getUToken() != null) {
			mSimpleWindow.showType(SimpleWindow.Type.OUT_LOG);
			mSimpleWindow.show();
		} else {
			JJYXSDK.getInstance().tip("请登录");
		}

	}

	@Override
	public void openRealName() {
		JJYXSDK.getInstance().tip("打开渠道SDK防沉迷认证界面（若支持）");
	}

	/**
	 * Lists the role and server fields one per line, for example "RoleID: 7\nRoleName: ...\n", and
	 * shows them in the OPEN_SERVICE dialog.
	 */
	@Override
	public void openService(RoleData data) {
		StringBuffer buffer = new StringBuffer("RoleID: ");
		buffer.append(data.getRoleID()).append("\nRoleName: ");
		buffer.append(data.getRoleName()).append("\nRoleLevel: ");
		buffer.append(data.getRoleLevel()).append("\nRoleCreateTime: ");
		buffer.append(data.getRoleCreateTime()).append("\nServerID: ");
		buffer.append(data.getServerID()).append("\nServerName: ");
		buffer.append(data.getServerName()).append("\nMoneyNum: ");
		buffer.append(data.getMoneyNum()).append("\n");

		mSimpleWindow.showType(SimpleWindow.Type.OPEN_SERVICE, buffer.toString());
		mSimpleWindow.show();
	}

	@Override
	public void openWelfareCentre() {
		Toast.makeText(JJYXSDK.getInstance().getContext(), "打开福利中心",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * The callback is stored only when a token exists, so without a login mRealCallback keeps its
	 * previous value.
	 */
	@Override
	public void realName(IRealNameCallback mRealCallback) {
		if (JJYXSDK.getInstance().getUToken() != null) {
			this.mRealCallback = mRealCallback;
			mSimpleWindow.showType(SimpleWindow.Type.REALNAME);
			mSimpleWindow.show();
		} else {
			JJYXSDK.getInstance().tip("请登录");
		}
	}

	/**
	 * Stores the callback unconditionally, since the red-packet dialog needs no login.
	 */
	@Override
	public void redPacket(IRedPacketCallback mRedCallback) {
		this.mRedCallback = mRedCallback;
		mSimpleWindow.showType(SimpleWindow.Type.REDPACKET);
		mSimpleWindow.show();
	}

	@Override
	public void redShare() {
		JJYXSDK.getInstance().tip("调用分享");
	}

	/**
	 * Returns true whether or not the account center opened.
	 */
	@Override
	public boolean showAccountCenter() {
		if (JJYXSDK.getInstance().getUToken() != null) {
			mSimpleWindow.showType(SimpleWindow.Type.PERSON);
			mSimpleWindow.show();
		} else {
			JJYXSDK.getInstance().tip("请登录");
		}
		return true;

	}

	/**
	 * Stores the callback, then shows every submitted field in the dialog; the result comes back
	 * as a submitExtraData_succeed or submitExtraData_fail action.
	 */
	@Override
	public void submitExtraData(UserExtraData data,
			IUserExtraCallback mUserCallback) {
		this.mUserCallback = mUserCallback;

		int dataType = data.getDataType();
		long moneyNum = data.getMoneyNum();
		long roleCreatetimer = data.getRoleCreatetimer();
		String roleID = data.getRoleID();
		String roleLevel = data.getRoleLevel();
		String roleName = data.getRoleName();
		String serverID = data.getServerID();
		String serverName = data.getServerName();
		String userId = data.getUserId();

		stringBuilder.setLength(0);
		stringBuilder.append("提交参数：\n");
		stringBuilder.append("DataType: ").append(dataType).append("\n");
		stringBuilder.append("moneyNum: ").append(moneyNum).append("\n");
		stringBuilder.append("roleCreatetimer: ").append(roleCreatetimer)
				.append("\n");
		// TextUtils.isEmpty covers both null and "", so a missing string field prints as nothing
		// after its label instead of "null".
		stringBuilder.append("roleID: ")
				.append(TextUtils.isEmpty(roleID) ? "" : roleID).append("\n");
		stringBuilder
				.append("roleLevel: ")
				.append(TextUtils.isEmpty(roleLevel) ? "" : roleLevel)
				.append("\n");
		stringBuilder
				.append("roleName: ")
				.append(TextUtils.isEmpty(roleName) ? "" : roleName)
				.append("\n");
		stringBuilder
				.append("serverID: ")
				.append(TextUtils.isEmpty(serverID) ? "" : serverID)
				.append("\n");
		stringBuilder
				.append("serverName: ")
				.append(TextUtils.isEmpty(serverName) ? "" : serverName)
				.append("\n");
		stringBuilder
				.append("userId: ")
				.append(TextUtils.isEmpty(userId) ? "" : userId)
				.append("\n");

		mSimpleWindow.showType(SimpleWindow.Type.submitExtraData, stringBuilder.toString());
		mSimpleWindow.show();

	}

	/**
	 * Opens the switch dialog; its outcome arrives as SWIT_USER, SWIT_SUCCEED or SWIT_FAIL in
	 * listener.
	 */
	@Override
	public void switchLogin() {
		mSimpleWindow.showType(SimpleWindow.Type.SWILOGIN);
		mSimpleWindow.show();

	}
}
