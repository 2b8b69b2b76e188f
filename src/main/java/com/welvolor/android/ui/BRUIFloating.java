/*
 * Shows or hides a round orange 44 dp label reading BR at the left edge, vertically centred,
 * inside the content frame of the current activity. The single instance keeps at most one label:
 * every call first removes the previous one, then adds a fresh one only when showing.
 */
package com.welvolor.android.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvolor.android.core.SdkCore;

/**
 * Description: 悬浮按钮，显示在当前页面左侧
 */
public class BRUIFloating {
    private static final BRUIFloating instance = new BRUIFloating();
    private TextView floatingView;

    public static BRUIFloating getInstance() {
        return instance;
    }

    public void setShowing(boolean showing) {
        // Removing before looking at showing makes two calls with true replace the label rather
        // than stack it; the parent check covers a label whose frame has already dropped it.
        if (floatingView != null && floatingView.getParent() != null) {
            ((ViewGroup) floatingView.getParent()).removeView(floatingView);
        }
        floatingView = null;
        if (!showing) return;

        // Showing needs a current activity, since its resources and content frame are used below.
        Activity activity = SdkCore.getInstance().getActivity();
        // 44 dp converted to pixels with the display density, e.g. 132 px at density 3.0.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, activity.getResources().getDisplayMetrics());
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#FF7A00"));
        floatingView = new TextView(activity);
        floatingView.setText("BR");
        floatingView.setTextColor(Color.WHITE);
        floatingView.setGravity(Gravity.CENTER);
        floatingView.setBackground(background);
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(floatingView, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
    }
}
