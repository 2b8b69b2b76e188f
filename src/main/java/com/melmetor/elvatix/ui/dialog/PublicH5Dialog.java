/*
 * Shows a web page in a centred, cancellable dialog sized to the screen, with a close icon
 * supplied as Base64 text in a WelfareTipBean. Pages talk back through the call bridge, which
 * records a disableNotifications status; when the dialog closes, a status of 1 on a type-0 tip
 * saves today's date for the current user and hides the floating window.
 */
package com.melmetor.elvatix.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melmetor.elvatix.Constants;
import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.WelfareTipBean;
import com.melmetor.elvatix.ui.dialog.floatwindow.FloatManager2;
import com.melmetor.elvatix.ui.widget.H5PayWebView;
import com.melmetor.elvatix.utils.Logs;
import com.melmetor.elvatix.utils.ResourcesUtils;
import com.melmetor.elvatix.utils.SPUtils;
import com.melmetor.elvatix.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PublicH5Dialog extends BaseDialog implements H5PayWebView.JavascriptInterfaceAPI {
    private Context mContext;
    private FrameLayout flContainer;
    private H5PayWebView h5PayWebView;
    private ImageView ivClose;
    private WelfareTipBean mWelfareTipBean;
    private int mDisableNotificationsStatus;

    public PublicH5Dialog(Context context, WelfareTipBean welfareTipBean) {
        super(context);
        mContext = context;
        mWelfareTipBean = welfareTipBean;
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        int screenHeight = ScreenUtils.getScreenHeight(mContext);
        setGravity(Gravity.CENTER);
        int layoutId = ResourcesUtils.layout(mContext,
                "merge_public_h5_dialog_layout");
        mContentView = mLayoutInflater.inflate(layoutId, null);
        setContentView(mContentView);
        // Overrides the base default, which does not cancel on outside touches.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // The two client fields are already set here, since field initialisers run after
        // super(context) and before this constructor body.
        h5PayWebView = new H5PayWebView(mContext, Color.TRANSPARENT, webChromeClient, webviewClient, this);
        flContainer = (FrameLayout) findViewById(ResourcesUtils.id(mContext, "fl_container"));
        ivClose = (ImageView) findViewById(ResourcesUtils.id(mContext, "iv_close"));

        // The web view gets 70% of screen width and 90% of height, truncated: a 1080 x 1920 screen
        // gives 756 x 1728 px.
        flContainer.addView(h5PayWebView, new FrameLayout.LayoutParams((int) (screenWidth * 0.7), (int) (screenHeight * 0.9)));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        try {
            // A null or undecodable Base64 string is caught and leaves the layout's own close
            // image in place.
            byte[] bytes = Base64.decode(mWelfareTipBean.getTipIconClose(), Base64.NO_PADDING | Base64.NO_WRAP);
            ivClose.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    WebChromeClient webChromeClient = new WebChromeClient() {


    };

    WebViewClient webviewClient = new WebViewClient() {

    };

    @Override
    public void call(String methodName, Object... args) {
        if ("disableNotifications".equals(methodName)) {
            // args[0] must be an Integer; any other type throws ClassCastException back to the
            // caller.
            mDisableNotificationsStatus = (int) args[0];
            Logs.i("call disableNotifications", mDisableNotificationsStatus);
        }

    }

    public void loadUrl(String url) {
        Logs.i("loadUrl", url);
        h5PayWebView.loadUrl(url);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs the base forwarding first, so a caller-set dismiss listener fires before the
        // preference is written.
        super.onDismiss(dialog);

        if (mWelfareTipBean.getTipType() == 0) {
            Logs.i("状态", mDisableNotificationsStatus);
            if (mDisableNotificationsStatus == 1) {
                String mergeUID = JJYXSDK.getInstance().getMergeUID();
                // Stored as an eight-digit year-month-day string in the preferences scoped to the
                // merge UID, under Constants.DisableNotificationsTime.
                SPUtils.getInstance(JJYXSDK.getInstance().getContext(), mergeUID).put(Constants.DisableNotificationsTime, new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
                FloatManager2.getInstance().hide();
            }

        }
    }
}
