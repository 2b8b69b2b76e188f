/*
 * Builds a one-field account dialog on the current activity, titled for switching or first login
 * by isSwitch, and reports the outcome to PlatformSdk.onLogin. Sign-in goes through
 * BRPlatformStub.signIn with the trimmed text: a null user keeps the dialog open with an error on
 * the field, while a user closes it, shows the floating button and reports success with that user.
 * Cancel reports a failure with a null user.
 */
package com.welvolor.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.welvolor.android.bean.BRSdkState;
import com.welvolor.android.bean.BRSdkUser;
import com.welvolor.android.core.SdkCore;
import com.welvolor.android.platform.BRPlatformStub;
import com.welvolor.android.platform.PlatformSdk;

/**
 * Description: 登录面板。The account signs in on the BR platform; an account it refuses keeps the
 * panel open, and cancel reports a failed login.
 */
public class LoginPanel {
    private final boolean isSwitch;

    private LoginPanel(boolean isSwitch) {
        this.isSwitch = isSwitch;
    }

    /**
     * Each call gives a new panel; nothing is shared between panels.
     */
    public static LoginPanel create(boolean isSwitch) {
        return new LoginPanel(isSwitch);
    }

    public void show() {
        // Activity and platform are captured once at show, so the click handlers use these even if
        // SdkCore's values change while the dialog is open.
        final Activity activity = SdkCore.getInstance().getActivity();
        final PlatformSdk platform = SdkCore.getInstance().getPlatform();
        final EditText account = new EditText(activity);
        account.setHint("账号");
        account.setSingleLine(true);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(isSwitch ? "切换账号" : "账号登录")
                .setView(account)
                .setCancelable(false)
                .setPositiveButton("登录", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The user is null here, so onLogin receives a failure without a user.
                        platform.onLogin(BRSdkState.ofFailure("取消登录"), null);
                    }
                })
                .show();
        // Set after show, so that a refused account does not close the panel.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so an account of only spaces reaches signIn as empty.
                BRSdkUser user = BRPlatformStub.signIn(account.getText().toString().trim());
                if (user == null) {
                    account.setError("请输入账号");
                    return;
                }
                // Dismissed by hand because this listener replaces the builder's, which would
                // otherwise have closed the dialog on any click.
                dialog.dismiss();
                // The floating button is added before the success is reported, on the activity
                // captured at show.
                platform.doFloating(activity, true);
                platform.onLogin(BRSdkState.ofSuccess(""), user);
            }
        });
    }
}
