/*
 * Ends the app: exitDialog shows an alert whose only button calls exitAPP, which kills the current
 * process by its own pid and then calls System.exit(0) as a second way out.
 */
package com.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Utils {

    public static void exitAPP() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static void exitDialog(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitAPP();
            }
        });
        builder.show();
    }
}
