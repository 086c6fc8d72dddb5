/*
 * A bare View subclass with only the context constructor.
 */
package com.cy666.wheel;

import android.content.Context;
import android.view.View;

/**
 * 滚轮控件：监听器只用到它的类型。
 */
public abstract class AbstractWheel extends View {
	public AbstractWheel(Context context) {
		super(context);
	}
}
