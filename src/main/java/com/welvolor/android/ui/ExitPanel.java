/*
 * Shows a confirm dialog on the current activity and passes the choice to PlatformSdk.onExit, as a
 * success on 退出 or a failure with 取消退出 on 取消. The dialog is not cancellable, so back and outside
 * touches do nothing and the only ways out are the two buttons.
 */
package com.welvolor.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welvolor.android.bean.BRSdkState;
import com.welvolor.android.core.SdkCore;

/**
 * Description: 退出面板，确认退出报告成功，取消报告失败
 */
public class ExitPanel {

    public void show() {
        new AlertDialog.Builder(SdkCore.getInstance().getActivity())
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The platform is looked up when the button is pressed, not when the
                        // dialog is built.
                        SdkCore.getInstance().getPlatform().onExit(BRSdkState.ofSuccess(""));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SdkCore.getInstance().getPlatform().onExit(BRSdkState.ofFailure("取消退出"));
                    }
                })
                .show();
    }
}
