/*
 * Shows the agreement dialog on the current activity; 同意 passes true and 拒绝 passes false to
 * PlatformSdk.onProtocolEnd. The dialog is not cancellable, so it closes only through one of these
 * two answers, and the platform is looked up when the button is pressed.
 */
package com.welvolor.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welvolor.android.core.SdkCore;

/**
 * Description: 用户协议面板，同意或拒绝都交给 PlatformSdk.onProtocolEnd
 */
public class ProtocolPanel {

    public void show() {
        new AlertDialog.Builder(SdkCore.getInstance().getActivity())
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意《用户协议》与《隐私政策》后开始游戏。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SdkCore.getInstance().getPlatform().onProtocolEnd(true);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SdkCore.getInstance().getPlatform().onProtocolEnd(false);
                    }
                })
                .show();
    }
}
