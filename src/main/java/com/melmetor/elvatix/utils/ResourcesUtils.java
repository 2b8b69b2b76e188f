/*
 * Maps a resource name to its id for one fixed type each, in the app's own package, through
 * Resources.getIdentifier, which returns 0 when the name is not found. The Activity overloads do
 * the same lookup as the Context ones, and results match the like-named methods in ResourceHelper,
 * with string available only here.
 */
package com.melmetor.elvatix.utils;

import android.app.Activity;
import android.content.Context;

/**
 * 资源文件获取
 * 
 */
public class ResourcesUtils {

	// 获取string/
	public static int string(Context context, String data) {
		// For example "app_name" looks up string/app_name in this package; an unknown name gives
		// 0.
		return context.getResources().getIdentifier(data, "string", context.getPackageName());
	}

	// 获取style/
	public static int style(Context context, String data) {
		return context.getResources().getIdentifier(data, "style", context.getPackageName());
	}

	// 获取layout/
	public static int layout(Activity activity, String data) {
		return activity.getResources().getIdentifier(data, "layout", activity.getPackageName());
	}

	// 获取layout/
	public static int layout(Context context, String data) {
		return context.getResources().getIdentifier(data, "layout", context.getPackageName());
	}

	// 获取id/
	public static int id(Activity activity, String data) {
		return activity.getResources().getIdentifier(data, "id", activity.getPackageName());
	}

	// 获取id/
	public static int id(Context context, String data) {
		return context.getResources().getIdentifier(data, "id", context.getPackageName());
	}

	// 获取drawable/
	public static int drawable(Context context, String data) {
		return context.getResources().getIdentifier(data, "drawable", context.getPackageName());
	}

	// 获取color/
	public static int color(Context context, String data) {
		return context.getResources().getIdentifier(data, "color", context.getPackageName());
	}

	// 获取anim/
	public static int anim(Activity activity, String data) {
		return activity.getResources().getIdentifier(data, "anim", activity.getPackageName());
	}

	// 获取anim/
	public static int anim(Context context, String data) {
		return context.getResources().getIdentifier(data, "anim", context.getPackageName());
	}
}
