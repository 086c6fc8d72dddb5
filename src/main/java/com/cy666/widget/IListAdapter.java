/*
 * Binds one typed item to a row view and deep-clears adapter data.
 */
package com.cy666.widget;

import android.view.View;
import android.view.ViewGroup;

public interface IListAdapter<T> {
	public void bindData(int position, View view, ViewGroup parent, T t);

	/**
	 * 深清数据，做资源回收用
	 */
	public void depthClearData();
}
