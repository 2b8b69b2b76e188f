/*
 * Shows a small banner with a check icon and a text view in the top-end corner of the screen, as a
 * window added straight to the WindowManager rather than a dialog. show builds the views and adds
 * the window when none is present, then slides the inner row down from above; when that ends the
 * row slides back up and dismiss removes the window. isAdd is the shared flag that keeps addView
 * and removeViewImmediate paired, so the window is never added twice or removed when absent.
 */
package com.melmetor.elvatix.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.utils.ResourcesUtils;
import com.melmetor.elvatix.utils.Util;

public class LoginSuccessWindow {
    private WindowManager wm;
    private LinearLayout rootView;
    private Activity mContext;
    private LinearLayout animationFloatview;
    private TextView mTvName;
    private WindowManager.LayoutParams params;
    /**
     * True between a successful addView and the matching removal; both show and dismiss check it.
     */
    private boolean isAdd;
    int mHeight = -1;


    public void dismiss() {
        if (isAdd) {
            wm.removeViewImmediate(rootView);
            mstartAnimation = null;
            mResetAnimation = null;
            isAdd = false;
        }
    }

    public void initView() {
        LayoutInflater.from(mContext);

        rootView = new LinearLayout(mContext);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        mTvName = new TextView(mContext);
        mTvName.setTextColor(Color.WHITE);
        mTvName.setText("");
        // The name is cut to one line of at most 6 ems with a trailing ellipsis.
        mTvName.setMaxEms(6);
        mTvName.setSingleLine(true);
        mTvName.setEllipsize(TextUtils.TruncateAt.END);


        ImageView okView = new ImageView(mContext);
        okView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon is fixed at 20 x 20 dp, converted to pixels for the current screen density.
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(Util.dp2px(mContext, 20), Util.dp2px(mContext, 20));
        okView.setLayoutParams(okParams);
        okView.setImageResource(ResourcesUtils.drawable(mContext, "merge_authentication_ok"));

        animationFloatview = new LinearLayout(mContext);

        LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pm.rightMargin = Util.dp2px(mContext, 10);
        animationFloatview.setLayoutParams(pm);
        animationFloatview.addView(okView);
        animationFloatview.addView(mTvName);
        rootView.addView(animationFloatview);


        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        // The banner takes neither focus nor touches, so input keeps going to the app window
        // underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window wraps its content and is pinned top-right in left-to-right layouts, top-left
        // in right-to-left ones.
        params.gravity = Gravity.TOP | Gravity.END;
    }


    public void show() {
        // The context is fetched anew on every call; initView and the first WindowManager lookup
        // both use it.
        mContext = JJYXSDK.getInstance().getContext();
        // The views are built, and the window added, only when none is currently added. A call
        // while the banner is shown slides the same views in again.
        if (!isAdd) {
            initView();
        }
        mTvName.setText("");
        if (!isAdd) {
            if (wm == null) {
                wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            }
            wm.addView(rootView, params);
            isAdd = true;
        }

        // With 500 ms in and 500 ms out, the banner stays about one second before it is removed.
        slideInFromTop(animationFloatview, 500);
    }


    TranslateAnimation mstartAnimation;

    TranslateAnimation mResetAnimation;

    public void slideInFromTop(final View view, final long duration) {
        // measure(0, 0) passes UNSPECIFIED specs, so height is the row's natural height; for a 40
        // px row the animation runs from y = -40 to 0, starting fully above its final place.
        view.measure(0, 0);
        final int height = view.getMeasuredHeight();
        TranslateAnimation animation = new TranslateAnimation(0, 0, -height, 0);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the slide-out with the same duration, so there is no pause at the fully
                // shown position.
                slideOutToTop(view, duration);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.setDuration(duration);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

    public void slideOutToTop(final View view, final long duration) {
        // 在此之前确保已经测量了视图的尺寸
        view.measure(0, 0);
        int height = view.getMeasuredHeight();

        // 创建一个平移动画，将视图从顶部移出
        TranslateAnimation animation = new TranslateAnimation(
                0, 0,       // fromXDelta, toXDelta (水平方向无移动)
                0, -height  // fromYDelta, toYDelta (从当前位置移动到视图高度的负值，即完全移出)
        );

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();  // 动画结束后隐藏视图
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        animation.setDuration(duration);
        view.startAnimation(animation);

        // Set right after starting the animation; ViewGroup still draws a child with a running
        // animation, so the slide-out stays visible and the row is hidden once it ends.
        view.setVisibility(View.INVISIBLE);
    }
}
