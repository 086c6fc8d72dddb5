/*
 * Reads the screen width in pixels from a context's display metrics.
 */
package com.cy666.util;

import android.content.Context;

public class UIUtils {

	/** Screen width in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
