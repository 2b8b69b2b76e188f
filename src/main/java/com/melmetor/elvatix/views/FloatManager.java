/*
 * Keeps one floating-button window for the process. The first getInstance call builds the window
 * layout parameters from saved preferences and creates a FloatView that holds that same params
 * object, so the view's drags and edge snaps move the window directly. showFloatView adds the view
 * to the window manager on its first call and afterwards only makes it visible again. dismisView
 * removes the view and clears the singleton, so the next getInstance builds everything anew.
 */
package com.melmetor.elvatix.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melmetor.elvatix.utils.PreferebceManager;

public class FloatManager {

	private Activity mContext;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowManagerParams, secondwindowManagerParams;
	private FloatView floatView;
	private PreferebceManager mPreferenceManager;
	/**
	 * isAttachWindow records whether addView has happened; isShowing records whether showFloatView
	 * ran since the last dismiss.
	 */
	private boolean isAttachWindow, isShowing;

	private FloatManager(Activity activity) {
		mContext = activity;
		mPreferenceManager = new PreferebceManager(activity);
		windowManagerParams = new WindowManager.LayoutParams();
		secondwindowManagerParams = new WindowManager.LayoutParams();
		windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		// Params are filled before the view is created, so FloatView receives an already
		// positioned params object and reads the saved side.
		intiManagerParams();
		initView();
	}

	static FloatManager instance;

	/**
	 * Later calls ignore their activity argument and return the manager bound to the first one
	 * until dismisView clears it.
	 */
	public static FloatManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new FloatManager(activity);
		}
		return instance;
	}

	private void initView() {
		floatView = new FloatView(mContext);
		floatView.setWindowManagerParams(windowManager,windowManagerParams,mPreferenceManager);
	}

	private void intiManagerParams(){
		windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		windowManagerParams.format = PixelFormat.RGBA_8888;
		// 悬浮窗设置
		windowManagerParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_FULLSCREEN;
		windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;
		int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		int screenX = 0;
		// screenX is the long side in landscape and the short side in portrait; any other
		// orientation leaves it 0. For example, a 1080x2340 display in portrait gives 1080.
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			screenX = Math.max(screenHeight, screenWidth);
		} else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			screenX = Math.min(screenHeight, screenWidth);
		}
		// With LEFT|TOP gravity, x counts from the left edge, so right-side placement uses the
		// full screenX width.
		if (mPreferenceManager.isDisplayRight()) {
			// 显示在右边
			windowManagerParams.x =  screenX;// 屏幕宽度
		} else {
			windowManagerParams.x = 0;
		}
		// Restores the saved vertical position and writes x back, so the stored x matches the edge
		// the window starts on.
		windowManagerParams.y = (int) mPreferenceManager.getFloatY();
		mPreferenceManager.setFloatX(windowManagerParams.x);
		windowManagerParams.width = LinearLayout.LayoutParams.WRAP_CONTENT; // 窗口的宽高
		windowManagerParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

		secondwindowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		secondwindowManagerParams.format = PixelFormat.RGBA_8888;
		// 悬浮窗设置
		secondwindowManagerParams.flags = windowManagerParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_FULLSCREEN;
		secondwindowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;
		secondwindowManagerParams.width = LinearLayout.LayoutParams.WRAP_CONTENT; // 窗口的宽高
		secondwindowManagerParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
	}

	public void setClickListener(View.OnClickListener mClickListener) {
		floatView.setClickListener(mClickListener);
	}

	public void showFloatView() {
		// The view is added only once, because adding an already attached view to the window
		// manager fails; later calls only toggle visibility.
		if (!isAttachWindow){
			windowManager.addView(floatView, windowManagerParams);
			isAttachWindow = true;
		}else {
			floatView.setVisibility(View.VISIBLE);
		}
		isShowing = true;
	}

	public void hideFloatView(){
		// GONE hides the view without detaching it. isShowing stays true, so a later showFloatView
		// simply makes it visible again.
		if (isShowing)
			floatView.setVisibility(View.GONE);
	}

	public void dismisView() {
		// After a first dismiss windowManager is null, so repeated calls only reassign null.
		if (windowManager != null && floatView != null) {
			if (isAttachWindow) {
				windowManager.removeViewImmediate(floatView);
			}
			floatView = null;
			isShowing = false;
			isAttachWindow = false;
			// Clearing the singleton lets the next getInstance build a new manager and view.
			instance = null;
		}
		windowManager = null;
	}
}
