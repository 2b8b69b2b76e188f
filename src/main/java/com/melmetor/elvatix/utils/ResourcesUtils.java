package com.melmetor.elvatix.utils;

import android.app.Activity;
import android.content.Context;

/**
 * 资源文件获取
 * 
 */
public class ResourcesUtils {

	// 获取string/
	public static int string(Context orgin, String data) {
		return orgin.getResources().getIdentifier(data, "string", orgin.getPackageName());
	}

	// 获取style/
	public static int style(Context orgin, String data) {
		return orgin.getResources().getIdentifier(data, "style", orgin.getPackageName());
	}

	// 获取layout/
	public static int layout(Activity activity, String data) {
		return activity.getResources().getIdentifier(data, "layout", activity.getPackageName());
	}

	// 获取layout/
	public static int layout(Context orgin, String data) {
		return orgin.getResources().getIdentifier(data, "layout", orgin.getPackageName());
	}

	// 获取id/
	public static int id(Activity activity, String data) {
		return activity.getResources().getIdentifier(data, "id", activity.getPackageName());
	}

	// 获取id/
	public static int id(Context orgin, String data) {
		return orgin.getResources().getIdentifier(data, "id", orgin.getPackageName());
	}

	// 获取drawable/
	public static int drawable(Context orgin, String data) {
		return orgin.getResources().getIdentifier(data, "drawable", orgin.getPackageName());
	}

	// 获取color/
	public static int color(Context orgin, String data) {
		return orgin.getResources().getIdentifier(data, "color", orgin.getPackageName());
	}

	// 获取anim/
	public static int anim(Activity activity, String data) {
		return activity.getResources().getIdentifier(data, "anim", activity.getPackageName());
	}

	// 获取anim/
	public static int anim(Context orgin, String data) {
		return orgin.getResources().getIdentifier(data, "anim", orgin.getPackageName());
	}
}
