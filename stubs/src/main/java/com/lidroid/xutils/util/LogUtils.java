// Replacement of xUtils 2 LogUtils: writes to Android's log, tagged with the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void e(String content) {
		Log.e(tag(), content);
	}

	public static void v(String content) {
		Log.v(tag(), content);
	}

	private static String tag() {
		String name = new Throwable().getStackTrace()[2].getClassName();
		return name.substring(name.lastIndexOf('.') + 1);
	}
}
