/*
 * Turns resource names into integer resource ids for the app's own package. Most methods ask
 * Resources.getIdentifier for one fixed type and return 0 when nothing matches; getIdentifier,
 * getResource and getResouceArray instead parse an "R.type.name" string, and the last two read the
 * matching static field of the app's R class by reflection through getResourceId, which also lets
 * them return int arrays.
 */
package com.melmetor.elvatix.utils;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Field;

/**
 * 资源文件获取
 */
public class ResourceHelper {

	// 获取anim/
	public static int anim(Activity activity, String data) {
		return activity.getResources().getIdentifier(data, "anim", activity.getPackageName());
	}

	// 获取anim/
	public static int anim(Context context, String data) {
		return context.getResources().getIdentifier(data, "anim", context.getPackageName());
	}

	// 获取color/
	public static int color(Context context, String data) {
		return context.getResources().getIdentifier(data, "color", context.getPackageName());
	}

	// 获取drawable/
	public static int drawable(Context context, String data) {
		return context.getResources().getIdentifier(data, "drawable", context.getPackageName());
	}

	// 按 "R.type.name" 形式解析资源 id
	public static int getIdentifier(Context context, String res) {
		if (res != null) {
			// The limit of 3 keeps any further dots in the name: "R.drawable.icon" gives type
			// drawable and name icon, and a string with fewer than two dots returns 0; the first
			// part is not checked.
			String[] attrs = res.split("\\.", 3);
			if (attrs.length == 3) {
				return context.getResources().getIdentifier(attrs[2], attrs[1], context.getPackageName());
			}
		}
		return 0;
	}

	public static int[] getResouceArray(Context context, String res) {
		String[] attrs = res.split("\\.", 3);
		if (attrs.length == 3) {
			// The matched field must hold an int array, such as a styleable entry; unlike
			// getIdentifier, res must not be null.
			int[] ret = (int[]) getResourceId(context, attrs[2], attrs[1]);
			if (ret == null) {
				return new int[0];
			}
			return ret;
		}
		return new int[0];
	}

	public static int getResource(Context context, String res) {
		String[] attrs = res.split("\\.", 3);
		if (attrs.length == 3) {
			Integer ret = (Integer) getResourceId(context, attrs[2], attrs[1]);
			if (ret == null)
				return 0;
			else
				return ret.intValue();
		}
		return 0;
	}

	// 通过反射读取应用 R 类中对应内部类的静态字段
	private static Object getResourceId(Context context, String varName, String varType) {

		String packageName = context.getPackageName();
		// The R class is looked up under the context's package name; a missing class or an
		// unmatched type or name ends in null, which callers turn into 0 or an empty array.
		String clsName = packageName + ".R";

		try {
			Class rClass = Class.forName(clsName);
			Class[] innerClasses = rClass.getClasses();
			for (Class cls : innerClasses) {
				if (cls.getSimpleName().equals(varType)) {
					Field[] fields = cls.getFields();
					for (Field f : fields) {
						if (f.getName().equals(varName)) {
							return f.get(null);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	// 获取id/
	public static int id(Activity activity, String data) {
		return activity.getResources().getIdentifier(data, "id", activity.getPackageName());
	}

	// 获取id/
	public static int id(Context context, String data) {
		return context.getResources().getIdentifier(data, "id", context.getPackageName());
	}

	// 获取layout/
	public static int layout(Activity activity, String data) {
		return activity.getResources().getIdentifier(data, "layout", activity.getPackageName());
	}

	// 获取layout/
	public static int layout(Context context, String data) {
		return context.getResources().getIdentifier(data, "layout", context.getPackageName());
	}

	// 获取style/
	public static int style(Context context, String data) {
		return context.getResources().getIdentifier(data, "style", context.getPackageName());
	}
}
