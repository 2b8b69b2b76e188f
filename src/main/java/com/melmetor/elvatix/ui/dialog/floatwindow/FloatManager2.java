/*
 * Shows a draggable floating ball in the current Activity's window and snaps it to the left or
 * right screen edge. init builds the window parameters, container, image view and touch handling
 * once, then decodes the ball's icon from the bean on every call; init must run before show, hide
 * or any touch, since those use the window manager and views it creates. show adds the window and
 * starts a 5 s countdown whose timer thread posts HIDE to a main-looper handler, which slides the
 * ball half past the edge and stops its blinking. A touch cancels the countdown and restores the
 * ball, dragging moves it, and releasing animates it to the nearer edge and starts a new
 * countdown. A release that moved under 10 px on both axes also counts as a click.
 */
package com.melmetor.elvatix.ui.dialog.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.WelfareTipBean;
import com.melmetor.elvatix.utils.Logs;
import com.melmetor.elvatix.utils.ScreenUtils;
import com.melmetor.elvatix.utils.Util;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class FloatManager2 {

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static FloatManager2 instance;


    private Activity mActivity;
    private WindowManager windowManager;
    private boolean isShowing = false; // 悬浮球是否显示
    private WindowManager.LayoutParams windowManagerParams;

    private FrameLayout mFloatingContainer;
    private ImageView mFloatingImageView;
    /**
     * Static docking side: set by the first init from the bean, then by each release position, and
     * read for the edge target and the hide direction.
     */
    public static boolean isRight = true;

    private int mScreenWidth;
    private int mScreenHeight;

    // 手指触碰点
    private float mTouchX;
    private float mTouchY;
    // 悬浮窗位置
    private float mViewX;
    private float mViewY;

    /**
     * Endless alpha pulse between 1 and 0.3, one second each way; the half-hidden state stops it
     * and the normal state starts it again.
     */
    private ObjectAnimator floatAnimator; //闪烁

    private WelfareTipBean mWelfareTipBean;
    private OnFloatingBallClickListener mClickListener;

    /**
     * These codes serve both as handler message types and as values of State.
     */
    private static final int HIDE = 0x01; //去隐藏
    private static final int MOVE = 0x02;
    private static final int NORMAL = 0x03;
    private int State = NORMAL;


    public static FloatManager2 getInstance() {
        if (instance == null) {
            instance = new FloatManager2();
        }
        return instance;
    }

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Once set, later init calls only swap the bean and icon; the window manager and views keep
     * the Activity from the first call.
     */
    private boolean isInit = false;

    public void init(WelfareTipBean welfareTipBean) {
        mActivity = JJYXSDK.getInstance().getContext();
        mWelfareTipBean = welfareTipBean;
        if (!isInit) {
            // 初始化悬浮球控件
            isRight = mWelfareTipBean.getTipLtr() == 1;
            mScreenWidth = ScreenUtils.getScreenWidth(mActivity);
            mScreenHeight = ScreenUtils.getScreenHeight(mActivity);
            windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);


            windowManagerParams = new WindowManager.LayoutParams();
            windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            windowManagerParams.format = PixelFormat.RGBA_8888;
            // Not focusable, so keys and IME stay with the Activity; not touch-modal, so touches
            // outside the ball reach the windows behind it.
            windowManagerParams.flags |=
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN;

            windowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowManagerParams.gravity = Gravity.START | Gravity.TOP;
            // Right docking asks for x equal to the screen width; the window is kept on screen, so
            // with a 1080 px screen and a 150 px ball it stands at 930.
            windowManagerParams.x = isRight ? mScreenWidth : 0;
            // Starts a quarter of the way down, e.g. y 600 on a 2400 px tall screen.
            windowManagerParams.y = mScreenHeight / 4;

            // The cutout mode field exists only from API 28; short-edges lets the ball sit beside
            // a notch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    windowManagerParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            mFloatingContainer = new FrameLayout(mActivity);
            mFloatingContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mFloatingImageView = new ImageView(mActivity);
            // 50dp square image. The container wraps it, so its measured width is what
            // updateViewToHide halves.
            mFloatingImageView.setLayoutParams(new FrameLayout.LayoutParams(Util.dp2px(mActivity, 50), Util.dp2px(mActivity, 50)));
            mFloatingContainer.addView(mFloatingImageView);

            mFloatingContainer.setOnTouchListener(new View.OnTouchListener() {
                                                      @Override
                                                      public boolean onTouch(View v, MotionEvent event) {
                                                          switch (event.getAction()) {
                                                              case MotionEvent.ACTION_DOWN:
                                                                  mTouchX = event.getRawX();
                                                                  mTouchY = event.getRawY();
                                                                  // Docked right, x is the screen width, but the window
                                                                  // stands clamped one ball width inside it.
                                                                  mViewX = Math.min(windowManagerParams.x, mScreenWidth - v.getWidth());
                                                                  mViewY = windowManagerParams.y;
                                                                  // Stops the countdown so the ball cannot slide away
                                                                  // while a finger is on it.
                                                                  cancelTimerCount();
                                                                  // Touching a half-hidden ball first slides it fully
                                                                  // back in.
                                                                  if (State == HIDE) {
                                                                      handler.sendEmptyMessage(NORMAL);
                                                                  }
                                                                  return true;
                                                              case MotionEvent.ACTION_MOVE:
                                                                  float nowX = event.getRawX();
                                                                  float nowY = event.getRawY();
                                                                  float offsetX = nowX - mTouchX;
                                                                  float offsetY = nowY - mTouchY;
                                                                  // Finger offset plus starting position: down at raw
                                                                  // x 500 with the view at 930, then moving to 620
                                                                  // puts x at 1050.
                                                                  windowManagerParams.x = (int) (mViewX + offsetX);
                                                                  windowManagerParams.y = (int) (mViewY + offsetY);
                                                                  // MOVE only records the state; the position update
                                                                  // is the next call.
                                                                  handler.sendEmptyMessage(MOVE);
                                                                  updateViewPosition();
                                                                  cancelTimerCount();
                                                                  return true;
                                                              case MotionEvent.ACTION_UP:
                                                                  // The side is chosen by the release point against
                                                                  // mid-screen: on a 1080 px screen, x 541 docks right
                                                                  // and x 540 docks left.
                                                                  isRight = event.getRawX() > mScreenWidth / 2f;
                                                                  Logs.i(String.format("抬起时我在%s边", isRight ? "右" : "左"));
                                                                  autoMoveToEdge(); // 自动移动到边缘
                                                                  // The edge animation runs even for a tap, so a
                                                                  // tapped ball also re-docks and restarts its
                                                                  // countdown.
                                                                  if (Math.abs(event.getRawX() - mTouchX) < 10 && Math.abs(event.getRawY() - mTouchY) < 10) {//移动的距离小,可以认为这是一个点击事件
                                                                      if (mClickListener != null) {
                                                                          mClickListener.onClick();
                                                                      }
                                                                  }
                                                                  return true;
                                                          }
                                                          return false;
                                                      }
                                                  }
            );
            // Default tap action opens public dialog 0 with the current bean; exceptions from the
            // map lookup or the dialog are caught and dropped.
            setOnClickListener(new OnFloatingBallClickListener() {
                @Override
                public void onClick() {
                    try{
                        Objects.toString(JJYXSDK.getInstance().getPopRecordMap().get(0));
                        JJYXSDK.getInstance().showPublicDialog(0, mWelfareTipBean);
                    }
                    catch (Exception exception){

                    }
                }
            });

            // Animates the container's alpha, so the icon inside blinks with it.
            floatAnimator = ObjectAnimator.ofFloat(mFloatingContainer, "alpha", 1f, 0.3f);
            floatAnimator.setDuration(1000);
            floatAnimator.setInterpolator(new LinearInterpolator());
            floatAnimator.setRepeatMode(ValueAnimator.REVERSE);
            floatAnimator.setRepeatCount(ValueAnimator.INFINITE);
            floatAnimator.start();

            isInit = true;
        }
        try {
            // 解码悬浮球图标
            byte[] byteBuffer = Base64.decode(mWelfareTipBean.getTipIconBall(), Base64.NO_PADDING | Base64.NO_WRAP);
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteBuffer, 0, byteBuffer.length);
            mFloatingImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the main looper so HIDE from the timer thread and NORMAL from touch and animation
     * callbacks all change views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE:
                    State = HIDE;
                    updateViewToHide();
                    break;
                case MOVE:
                    State = MOVE;
                    break;
                case NORMAL:
                    State = NORMAL;
                    updateViewToNormal();
                    break;
            }
        }
    };

    public void setOnClickListener(OnFloatingBallClickListener clickListener) {
        this.mClickListener = clickListener;
    }


    /**
     * Each call cancels the countdown running before it, then makes a new Timer thread that posts
     * HIDE after 5 s.
     */
    public void startTimerCount() {
        cancelTimerCount();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(HIDE);
            }
        };
        timer.schedule(timerTask, 5000); // 5秒后自动隐藏
    }

    /**
     * Either field may be null, so this can run when nothing is scheduled.
     */
    public void cancelTimerCount() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void autoMoveToEdge() {
        // Target x of 0 or the full screen width; the latter is held in place one ball width from
        // the right edge.
        int targetX = isRight ? (mScreenWidth) : (0);
        // Animates from wherever the drag left x, e.g. 1050 to 1080 over 300 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(windowManagerParams.x, targetX);
        valueAnimator.setDuration(300);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Every edge snap ends by restoring the ball and starting a fresh 5 s countdown.
                handler.sendEmptyMessage(NORMAL);
                startTimerCount();
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame truncates the animated float to int and pushes it to the window.
                windowManagerParams.x = ((Float) animation.getAnimatedValue()).intValue();
                updateViewPosition();
            }
        });
        valueAnimator.start();
    }


    public void show() {
        // Guards against adding the container twice, which the window manager rejects.
        if (!isShowing) {
            windowManager.addView(mFloatingContainer, windowManagerParams);
            isShowing = true;
        }
        cancelTimerCount();
        startTimerCount();
    }

    public void hide() {
        if (isShowing) {
            // Removal does not touch the countdown; the flag keeps later position updates off the
            // detached view.
            windowManager.removeView(mFloatingContainer);
            isShowing = false;
        }
    }

    private void updateViewPosition() {
        // updateViewLayout needs an attached view, so drag and animation frames after hide are
        // skipped.
        if (isShowing) {
            windowManager.updateViewLayout(mFloatingContainer, windowManagerParams);
        }
    }

    //设置一个悬浮球变成半隐藏状态，靠边
    private void updateViewToHide() {
        Logs.i("updateViewToHide");
        // Half the measured width: a 50 dp ball at density 3 is 150 px, giving 75 or -75, so half
        // the ball slides past the docked edge.
        float endX = isRight ? mFloatingContainer.getMeasuredWidth() / 2 : -(mFloatingContainer.getMeasuredWidth() / 2);
        State = HIDE;
        float defX = mFloatingContainer.getTranslationX();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(mFloatingContainer, "translationX", defX, endX);
        translationX.setDuration(200);
        translationX.start();
        Logs.i("悬浮球靠边", isRight);
        // Blinking stops and alpha returns to 1, so the half-hidden ball stays fully opaque.
        floatAnimator.cancel();
        mFloatingContainer.animate().alpha(1f).start();
    }

    private void updateViewToNormal() {
        if (mFloatingContainer == null) {
            return;
        }
        float defX = mFloatingContainer.getTranslationX();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(mFloatingContainer, "translationX", defX, 0f);
        // Zero duration snaps the ball back at once, so a touched half-hidden ball is whole before
        // the drag begins.
        translationX.setDuration(0);
        translationX.start();
        Logs.i("悬浮球出来");
        mFloatingContainer.animate().alpha(1f).start();
        // Resumes blinking after the hidden state cancelled it.
        floatAnimator.start();
    }

    public interface OnFloatingBallClickListener {
        void onClick();
    }
}
