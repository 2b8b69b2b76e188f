/*
 * Entry activity that either shows a full-screen agreement image and starts the SDK protocol flow,
 * or, when the "ShowBRAgree" setting is off, records agreement and goes straight to the game. In
 * the first case it registers as an event listener and moves on to the game only when
 * onProtocolEnd reports success. A toast task is scheduled whenever the activity stops and is
 * cancelled when it is destroyed.
 */
package com.welvolor.android.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvolor.android.bean.BRSdkPay;
import com.welvolor.android.bean.BRSdkRole;
import com.welvolor.android.bean.BRSdkState;
import com.welvolor.android.bean.BRSdkUser;
import com.welvolor.android.core.BRSdkApi;
import com.welvolor.android.core.SdkSettings;
import com.welvolor.android.data.SdkConstants;
import com.welvolor.android.event.BREventListener;
import com.welvolor.android.utils.BRShared;
import com.welvolor.android.utils.BRUtils;

public class BRUIAgreement extends BRActivity implements BREventListener {
    private static final String AGREE_IMAGE_NAME = "welvolor_agree_image";
    /**
     * This holds the android.R.id.content view, which the timeout task is posted to.
     */
    private View contentView;

    /**
     * 是否展示协议
     */
    private boolean isShowAgreement() {
        // A missing setting defaults to "false", so the agreement screen is skipped unless it is
        // enabled explicitly.
        return BRUtils.fmtBool(SdkSettings.getConfig("ShowBRAgree", "false"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once for both branches so that onStop and onDestroy have a view to post to and
        // cancel from.
        contentView = findViewById(android.R.id.content);
        if (isShowAgreement()) {
            ImageView agreeImage = new ImageView(this);
            agreeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            agreeImage.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            agreeImage.setBackgroundColor(Color.WHITE);
            setContentView(agreeImage);

            // getIdentifier returns 0 when no such drawable exists, and the screen then stays
            // plain white.
            int resId = getResources().getIdentifier(AGREE_IMAGE_NAME, "drawable", getPackageName());
            if (resId != 0) {
                agreeImage.setImageResource(resId);
            }

            // The listener is registered before onProtocol so the end callback has a receiver when
            // it fires.
            BRSdkApi.getInstance().setEventListener(this);
            BRSdkApi.getInstance().onProtocol();
        } else {
            BRShared.getInstance().setAgreed(true);
            BRUtils.toGameMain(BRUIAgreement.this);
            finish();
        }
    }

    @Override
    public void onProtocolEnd(BRSdkState brSdkState) {
        // The listener is removed on either outcome; on failure the activity stays open showing
        // the image.
        BRSdkApi.getInstance().removeListener(this);
        if (brSdkState.isSuccess()) {
            BRUtils.toGameMain(BRUIAgreement.this);
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Every stop posts the toast; it shows only if the activity is not destroyed within the
        // delay.
        contentView.postDelayed(timeoutTask, SdkConstants.DELAY_MILLIS);
        super.onStop();
    }

    private final Runnable timeoutTask = new BRUtils.Worker() {
        @Override
        protected void onRunning() throws Throwable {
            BRUtils.longToast("用户协议展示失败");
        }
    };

    @Override
    protected void onDestroy() {
        // removeCallbacks drops every pending post of this runnable, including several queued by
        // repeated stops.
        contentView.removeCallbacks(timeoutTask);
        super.onDestroy();
    }

    /**
     * The remaining listener callbacks are deliberately empty, because this screen reacts only to
     * the protocol result.
     */
    @Override
    public void onInitFinished(BRSdkState brSdkState) {

    }

    @Override
    public void onLoginFinished(BRSdkState brSdkState, BRSdkUser brSdkUser) {

    }

    @Override
    public void onPayFinished(BRSdkState brSdkState, BRSdkPay brSdkPay) {

    }

    @Override
    public void onUpRoleFinished(BRSdkState brSdkState, BRSdkRole brSdkRole) {

    }

    @Override
    public void onLogoutFinished(BRSdkState brSdkState) {

    }

    @Override
    public void onExitFinished(BRSdkState brSdkState) {

    }
}
