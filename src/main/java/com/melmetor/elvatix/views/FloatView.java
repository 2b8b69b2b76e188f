/*
 * Implements a round, draggable "我的" button that sits in its own window. Touch moves are turned
 * into window moves by rewriting the shared LayoutParams and calling updateViewLayout. When a drag
 * is released, the button animates to the nearer side edge and saves x, y and side to preferences.
 * A short press with little movement counts as a click and goes to the listener.
 * setWindowManagerParams must be called before any touch arrives, because the move and snap code
 * uses the window manager, params and preferences it supplies.
 */
package com.melmetor.elvatix.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmetor.elvatix.utils.PreferebceManager;
import com.melmetor.elvatix.utils.ScreenUtils;

public class FloatView extends LinearLayout {
	/**
	 * mTouchX/Y is the finger position inside the view at down; mTempX/Y is the position at up.
	 * Both are used for click detection, and mTouch also keeps the grab point while dragging.
	 */
	private float mTouchX, mTouchY, mTempX, mTempY;
	/**
	 * Screen-relative finger position, refreshed on every touch event.
	 */
	private float mRawX, mRawY;
	/**
	 * screenX is the screen width for the current orientation and is used as the x of the right
	 * edge.
	 */
	private int screenHeight, screenWidth, statusBarHeight, screenX;
	private View.OnClickListener mClickListener;
	private PreferebceManager mPreferenceManager;
	private long downTime;
	private Activity mContext;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowManagerParams;

	private boolean isRight;

	// 悬浮窗的三种状态：隐藏、移动、正常
	private static final int HIDE = 1, MOVE = 2, NORMAL = 3;

	private int State = NORMAL, selfMoveDuration = 250;

	/**
	 * A press counts as a click only if it is released within 250 ms and moves less than 100 px on
	 * each axis.
	 */
	private static final int MAX_INTERVAL_FOR_CLICK = 250;
	private static final int MAX_DISTANCE_FOR_CLICK = 100;

	/**
	 * State changes are posted rather than set directly. Since touch events also arrive on the
	 * main thread, a MOVE posted during ACTION_MOVE takes effect after that event returns, before
	 * the later ACTION_UP.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE:
				State = HIDE;
				break;
			case MOVE:
				State = MOVE;
				break;

			case NORMAL:
				State = NORMAL;
				break;

			}
		}

	};

	public FloatView(Activity context) {
		super(context);
		mContext = context;
		setGravity(Gravity.CENTER);
		TextView textView = new TextView(getContext());
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		textView.setText("我的");
		textView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dp2px(context, 47),
				ScreenUtils.dp2px(context, 47)));
		statusBarHeight = getStatusHeight(context);
		screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
		screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		onOrientationChangedUpdateData();
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setColor(Color.parseColor("#12CDB0"));
		setBackground(drawable);
		addView(textView);
	}

	/**
	 * Reads the internal status bar dimension by reflection and returns -1 if any step throws.
	 */
	public static int getStatusHeight(Context context) {
		int statusHeight = -1;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	private void onClick() {
		if (mClickListener != null) {
			mClickListener.onClick(this);
		}
	}

	/**
	 * 获取横竖屏宽度
	 */
	private void onOrientationChangedUpdateData() {
		// Recomputed on every touch down so a rotation is picked up. screenHeight and screenWidth
		// are still the values captured at construction.
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			screenX = Math.max(screenHeight, screenWidth);
		} else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			screenX = Math.min(screenHeight, screenWidth);
		}
	}

	/**
	 * 更新视图位置
	 */
	private void updateViewPosition() {
		// 更新浮动窗口位置参数
		windowManagerParams.x = (int) (mRawX - mTouchX);
		// Raw finger position minus the grab offset keeps the grabbed point under the finger; for
		// example, raw y 500 with touch y 20 puts the window top at 480.
		windowManagerParams.y = (int) (mRawY - mTouchY);
		windowManager.updateViewLayout(this, windowManagerParams); // 刷新显示
	}

	private void updateViewSelfMove() {
		float endX = isRight ? screenX : 0;// 左右吸边
		mPreferenceManager.setFloatX(endX);
		// The saved y uses the same formula as updateViewPosition, so it matches where the window
		// was released.
		mPreferenceManager.setFloatY((mRawY - mTouchY));
		mPreferenceManager.setDisplayRight(isRight);
		// Slides from the current x to the edge over selfMoveDuration ms, updating the window on
		// every frame.
		ValueAnimator selfMoveAnim = ValueAnimator.ofFloat(windowManagerParams.x, endX);
		selfMoveAnim.setDuration(selfMoveDuration);
		selfMoveAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Returning to NORMAL once the snap ends lets the next short press count as a
				// click again.
				handler.sendEmptyMessage(NORMAL);
			}
		});
		selfMoveAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// ofFloat produces boxed Float values, which are truncated to whole pixels for the
				// window x.
				float x = (Float) animation.getAnimatedValue();
				updateViewPosition((int) x);
			}
		});
		selfMoveAnim.start();
	}

	public boolean getIsRight() {
		return isRight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mRawX = event.getRawX();
		mRawY = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouchX = event.getX();
			mTouchY = event.getY();
			downTime = System.currentTimeMillis();// 记录Down时的时间;
			onOrientationChangedUpdateData();
			// Any touch brings a hidden button back to the normal state.
			if (State == HIDE) { // 悬浮窗隐藏时恢复为正常状态
				handler.sendEmptyMessage(NORMAL);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// 当手指移动时，根据当前的位置更新父布局中对悬浮窗的参数
			if (State == HIDE) {
				handler.sendEmptyMessage(NORMAL);
			}
			// 只有当偏移达到5以上时，才调用 handler.sendEmptyMessage(MOVE);状态
			int x = Math.abs((int) (event.getX() - mTouchX));
			int y = Math.abs((int) (event.getY() - mTouchY));
			// 防止在按钮点击时 误触发了悬浮窗的移动
			if (x > 5 || y > 5) {
				handler.sendEmptyMessage(MOVE);
				updateViewPosition();
			}
			break;
		case MotionEvent.ACTION_UP:
			mTempX = (int) event.getX();
			mTempY = (int) event.getY();
			// A release after a drag snaps to an edge and never fires the click.
			if (State == MOVE) { // 在悬浮窗移动时
				// For example, with screenX 1080 the midpoint is 540, so releasing at raw x 600
				// snaps to the right edge.
				int halfScreenX = screenX / 2;
				if (mRawX <= halfScreenX) {
					isRight = false;
				} else {
					isRight = true;
				}
				updateViewSelfMove();
			} else if (Math.abs(mTempX - mTouchX) < MAX_DISTANCE_FOR_CLICK
					&& Math.abs(mTempY - mTouchY) < MAX_DISTANCE_FOR_CLICK && (System.currentTimeMillis()
							- downTime < MAX_INTERVAL_FOR_CLICK)) {
				onClick();
			}
			break;
		}
		// Consuming every event keeps the move and up events of the gesture coming to this view.
		return true;
	}

	public void setClickListener(OnClickListener mClickListener) {
		this.mClickListener = mClickListener;
	}

	public void setWindowManagerParams(WindowManager windowManager, WindowManager.LayoutParams windowManagerParams,
			PreferebceManager preferenceManager) {
		this.windowManager = windowManager;
		this.windowManagerParams = windowManagerParams;
		this.mPreferenceManager = preferenceManager;
		// The starting side comes from the saved preference, matching where FloatManager placed
		// the window.
		isRight = mPreferenceManager.isDisplayRight();
	}

	/**
	 * Called on every frame of the snap animation; only x changes, and y stays where the drag left
	 * it.
	 */
	public void updateViewPosition(int x) {
		windowManagerParams.x = x;
		windowManager.updateViewLayout(this, windowManagerParams); // 刷新显示
	}
}
