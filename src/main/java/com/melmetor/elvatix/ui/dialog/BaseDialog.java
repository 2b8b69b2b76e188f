/*
 * Base dialog that stores window size, gravity, animation and dim settings and writes them into
 * the window's layout parameters each time a View is set as content. It also registers itself as
 * its own dismiss listener and keeps any caller listener separately, so subclasses can override
 * onDismiss and still forward to the caller by calling super. Subclasses must call the setters
 * before setContentView(View) for them to take effect.
 */
package com.melmetor.elvatix.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BaseDialog extends Dialog implements DialogInterface.OnDismissListener {
    private int mHeight = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
    private int mWidth = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
    private int mGravity = Gravity.CENTER;
    private int mWindowAnimations;
    private float mDimAmount = 0.0f;

    private boolean mLayoutInDisplayCutoutMode = false;

    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public View mContentView;

    /**
     * 自定义的监听，屏蔽调父类
     */
    DialogInterface.OnDismissListener mOnDismissListener;

    public BaseDialog(Context context) {
        // Theme 0 falls back to the context's default dialog theme; only this constructor removes
        // the title and makes the window background transparent, while the themed one keeps
        // whatever the theme gives.
        super(context, 0);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();//去除dialog默认的padding
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        init();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    private void init() {
        // Called from the constructor, so an override of onJJDialogCanceledOnTouchOutside runs
        // before the subclass's own fields are initialised and must not depend on them.
        setCanceledOnTouchOutside(onJJDialogCanceledOnTouchOutside());
        mLayoutInflater = LayoutInflater.from(mContext);
        // Goes to super directly because the override of setOnDismissListener below only stores
        // the caller's listener and would never register this dialog.
        super.setOnDismissListener(this);
    }

    private void setAttributes() {
        WindowManager.LayoutParams params = null;
        try {
            params = getWindow().getAttributes();
            // From API 28 the window is also made fullscreen, laid out into short-edge display
            // cutouts, and given translucent status and navigation bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Window window = getWindow();
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            params.width = mWidth;
            params.height = mHeight;
            params.gravity = mGravity;
            params.windowAnimations = mWindowAnimations;

            params.horizontalMargin = 0.0F;
            params.verticalMargin = 0.0F;
            params.dimAmount = mDimAmount;
            getWindow().setAttributes(params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean onJJDialogCanceledOnTouchOutside() {
        return false;
    }

    public float getDimAmount() {
        return mDimAmount;
    }

    public int getGravity() {
        return mGravity;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getWindowAnimations() {
        return mWindowAnimations;
    }

    public boolean isLayoutInDisplayCutoutMode() {
        return mLayoutInDisplayCutoutMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (null != mOnDismissListener) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Only the first view passed is kept in mContentView; later calls replace the screen
        // content but not this field.
        if (null == mContentView) {
            mContentView = view;
        }
        // Applies the stored size, gravity, animation and dim values; setContentView(int) does
        // not, so dialogs built from a layout id keep the theme's window settings.
        setAttributes();
    }

    public void setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setLayoutInDisplayCutoutMode(boolean layoutInDisplayCutoutMode) {
        mLayoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setWindowAnimations(int windowAnimations) {
        mWindowAnimations = windowAnimations;
    }

    @Override
    public void show() {
        super.show();
    }

}
