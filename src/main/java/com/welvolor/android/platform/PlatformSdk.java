/*
 * Base implementation of the SDK flow. On construction it settles which channel is active, and
 * afterwards it passes each lifecycle event to SdkCore or opens the matching panel. Each public
 * notifyX method delegates to a protected onX hook. That lets a subclass replace a platform step
 * while callers keep the same entry point. Protocol consent is saved in BRShared before the result
 * is dispatched, and onAppCreate and onRegister do nothing at this level.
 */
package com.welvolor.android.platform;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.welvolor.android.bean.BRSdkPay;
import com.welvolor.android.bean.BRSdkRole;
import com.welvolor.android.bean.BRSdkState;
import com.welvolor.android.bean.BRSdkUser;
import com.welvolor.android.core.SdkCore;
import com.welvolor.android.core.SdkSettings;
import com.welvolor.android.data.BRLoginResult;
import com.welvolor.android.data.BRSdkConfig;
import com.welvolor.android.data.SdkConstants;
import com.welvolor.android.ui.BRUIFloating;
import com.welvolor.android.ui.ExitPanel;
import com.welvolor.android.ui.LoginPanel;
import com.welvolor.android.ui.ProtocolPanel;
import com.welvolor.android.utils.BRShared;
import com.welvolor.android.utils.BRUtils;

/**
 * 执行 SDK 流程
 *
 */

public class PlatformSdk {
    public PlatformSdk() {
        this(SdkConstants.DEFAULT_CHANNEL, SdkConstants.DEFAULT_SDK_CODE);
    }

    public PlatformSdk(String channel, String sdkCode) {
        // Calls the overridable setSdkCode during construction, so an override runs before a
        // subclass's own fields are initialized.
        setSdkCode(channel, sdkCode);
    }

    /**
     * Order matters. The base channel is first set from the argument, then a sub-channel may
     * replace only the effective channel, and finally Google Play overrides both. Example: channel
     * "yxchannelmain" with a Walle value "abc" gives channel "abc" and leaves the base channel
     * unchanged. On Google Play, both become "googleplay".
     */
    protected void setSdkCode(String channel, String sdkCode) {
        SdkSettings.getInstance().setBaseChannel(channel);
        SdkSettings.getInstance().setSdkCode(sdkCode);

        if (TextUtils.equals(channel, SdkConstants.DEFAULT_CHANNEL)) {
            // 尝试获取渠道内容包
            int walleChannelId = BRSdkConfig.walleChannel;
            // The sub-channel is read using the application from SdkCore, with the id set in
            // BRSdkConfig; an empty result leaves the default channel in place.
            String subChannel = BRUtils.readWalleChannel(getContext(), walleChannelId);
            if (!TextUtils.isEmpty(subChannel)) {
                channel = subChannel;
            }
        }

        if (BRUtils.isGooglePlay()) {
            channel = SdkConstants.GOOGLE_PLAY_CHANNEL;
            SdkSettings.getInstance().setBaseChannel(SdkConstants.GOOGLE_PLAY_CHANNEL);
        }

        SdkSettings.getInstance().setChannel(channel);
    }

    protected static Application getContext() {
        return SdkCore.getApplication();
    }

    public void showProtocol() {
        new ProtocolPanel().show();
    }

    /**
     * @deprecated 参看 {@link #onProtocolEnd(boolean)}
     */
    @Deprecated
    public void onProtocolEnd(BRSdkState sdkState) {
        // The deprecated form records agreement only on success but dispatches the state in every
        // case.
        if (sdkState.getCode() == BRSdkState.Code.success) {
            // 修改状态
            BRShared.getInstance().setAgreed(true);
        }
        SdkCore.getInstance().dispatchProtocolEnd(sdkState);
    }

    public void onProtocolEnd(boolean isAgree) {
        if (isAgree) {
            // 修改状态
            BRShared.getInstance().setAgreed(true);
            // Agreement is persisted before dispatching, so listeners that react to success
            // already see the saved state.
            SdkCore.getInstance().dispatchProtocolEnd(BRSdkState.ofSuccess(""));
        } else {
            SdkCore.getInstance().dispatchProtocolEnd(BRSdkState.ofFailure(""));
        }
    }

    /**
     * The activity argument is ignored; only isInside reaches the floating view.
     */
    public void doFloating(Activity activity, boolean isInside) {
        onFloating(isInside);
    }

    protected void onFloating(boolean show) {
        BRUIFloating.getInstance().setShowing(show);
    }

    public void notifyInit(BRSdkState sdkState) {
        onInit(sdkState);
    }

    protected void onInit(BRSdkState sdkState) {
        SdkCore.getInstance().dispatchInit(sdkState);
    }

    public void notifyLogin(boolean isSwitch) {
        onLogin(isSwitch);
    }

    protected void onLogin(boolean isSwitch) {
        LoginPanel.create(isSwitch).show();
    }

    /**
     * This public overload reports a login result, while the protected onLogin(boolean) hook only
     * opens the login panel; onExit has the same split.
     */
    public void onLogin(BRSdkState sdkState, BRSdkUser brSdkUser) {
        SdkCore.getInstance().dispatchLogin(sdkState, brSdkUser);
    }

    public void notifyUpRole(BRSdkState sdkState, BRSdkRole role) {
        onUpRole(sdkState, role);
    }

    protected void onUpRole(BRSdkState sdkState, BRSdkRole role) {
        SdkCore.getInstance().dispatchUpRole(sdkState, role);
    }

    public void notifyPayment(BRSdkState sdkState, BRSdkPay pay) {
        onPayment(sdkState, pay);
    }

    protected void onPayment(BRSdkState sdkState, BRSdkPay pay) {
        SdkCore.getInstance().dispatchPayment(sdkState, pay);
    }

    public void notifyLogout(BRSdkState sdkState) {
        onLogout(sdkState);
    }

    protected void onLogout(BRSdkState sdkState) {
        SdkCore.getInstance().dispatchLogout(sdkState);
    }

    public void notifyExit() {
        onExit();
    }

    protected void onExit() {
        new ExitPanel().show();
    }

    public void onExit(BRSdkState sdkState) {
        SdkCore.getInstance().dispatchExit(sdkState);
    }

    /**
     * Empty hooks that subclasses may override; the base class adds no behaviour.
     */
    public void onAppCreate() {
    }

    public void onRegister(BRLoginResult loginResult) {
        //注册成功后逻辑处理
    }
}
