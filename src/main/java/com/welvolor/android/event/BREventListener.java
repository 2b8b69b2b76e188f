/*
 * Callbacks for each SDK flow, each receiving a BRSdkState; the login, pay and role callbacks also
 * carry the user, order or role involved. SdkCore's dispatch methods call them, one per flow.
 */
package com.welvolor.android.event;

import com.welvolor.android.bean.BRSdkPay;
import com.welvolor.android.bean.BRSdkRole;
import com.welvolor.android.bean.BRSdkState;
import com.welvolor.android.bean.BRSdkUser;

/**
 * The game's listener for the SDK's results. BRSdkApi holds one at a time.
 */
public interface BREventListener {

    void onInitFinished(BRSdkState state);

    void onLoginFinished(BRSdkState state, BRSdkUser user);

    void onLogoutFinished(BRSdkState state);

    void onPayFinished(BRSdkState state, BRSdkPay pay);

    void onUpRoleFinished(BRSdkState state, BRSdkRole role);

    void onExitFinished(BRSdkState state);

    void onProtocolEnd(BRSdkState state);
}
