/*
 * Static helpers for view animations: four attach the platform's stock horizontal slide
 * animations, one attaches and starts a pixel-offset translation, one only builds an upward slide
 * for the caller, and one strips an ImageView of its image and animation.
 */
package com.melmetor.elvatix.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * 动画相关工具类
 * 
 */
public class PublicAnim {

	/**
	 * 清除动画和图片
	 * 
	 * @param imageView
	 */
	public static void cleanAnim(ImageView imageView) {

		// Resource id 0 leaves the view with no drawable; the animation is then cleared and the
		// view hidden and removed from layout.
		imageView.setImageResource(0);
		imageView.clearAnimation();
		imageView.setVisibility(View.GONE);
	}

	/**
	 * 进入动画，从右侧滑入
	 */
	public static void setLeftInAnimation(Context context, View view) {

		// Passing false makes the view enter from the right edge.
		Animation animationIn = AnimationUtils.makeInAnimation(context, false);
		view.setAnimation(animationIn);
	}

	/**
	 * 退出动画，向左侧滑出
	 */
	public static void setLeftOutAnimation(Context context, View view) {

		// Passing false makes the view leave toward the left edge.
		Animation animationOut = AnimationUtils.makeOutAnimation(context, false);
		view.setAnimation(animationOut);
	}

	/**
	 * 进入动画，从左侧滑入
	 */
	public static void setRightInAnimation(Context context, View view) {

		Animation animationIn = AnimationUtils.makeInAnimation(context, true);
		view.setAnimation(animationIn);
	}

	/**
	 * 退出动画，向右侧滑出
	 */
	public static void setRightOutAnimation(Context context, View view) {

		Animation animationOut = AnimationUtils.makeOutAnimation(context, true);
		view.setAnimation(animationOut);
	}

	/**
	 * 平移动画
	 * 
	 * @param view
	 * @param startX
	 * @param toX
	 * @param startY
	 * @param toY
	 * @param durationMillis
	 */
	public static void startTranslateAnimation(View view, float startX, float toX, float startY, float toY, int durationMillis) {

		// Offsets are pixels from the view's laid-out position, so (0, 100, 0, 0) moves it 100 px
		// to the right.
		TranslateAnimation anim = new TranslateAnimation(startX, toX, startY, toY);
		anim.setDuration(durationMillis);// 动画时间
		anim.setRepeatMode(Animation.REVERSE);// 循环阶段(收缩)
		view.setAnimation(anim);
		anim.startNow();
	}

	/**
	 * 平移动画，从自身下方移入
	 * 
	 * @return
	 */
	public static TranslateAnimation startTranslateAnimation1(int durationMillis) {

		// Y runs from one own height below to zero, so a 200 px tall view rises 200 px into place
		// while X stays put; nothing is attached, so the caller must apply and start the result.
		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		anim.setDuration(durationMillis);// 动画时间
		return anim;
	}

}
