/*
 * Base activity for the app's screens. On creation it registers itself with the shared
 * ActivityUtils manager and sets window options, and on finish it reports to that manager before
 * closing. It also gives subclasses null-guarded helpers for a common header bar, whose views must
 * first be looked up with initCustomTop or annotation injection. The intentActivity overloads
 * start another activity with string extras plus the caller's class name.
 */
package com.cy666.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cy666.util.ActivityUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 自定义公共的Activity
 * 
 */
@SuppressLint("NewApi")
public class Cy666Activity extends Activity {
	@ViewInject(R.id.top_back_text)
	protected TextView topLeft;// 左边
	@ViewInject(R.id.top_center)
	protected TextView topCenter;// 头部标识
	@ViewInject(R.id.top_search)
	protected TextView topSearch;// 排序
	@ViewInject(R.id.top_screen)
	protected TextView topScreen;// 筛选栏
	@ViewInject(R.id.top_add_new)
	protected TextView topAddNnew;//头部添加
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Subclasses must call this before setContentView, because requestWindowFeature below only
		// takes effect while the content has not been set yet.
		super.onCreate(savedInstanceState);
		// 统一页面管理
		ActivityUtils.getAppManager().addActivity(this);

		// 去除系统默认标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 默认隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * 初始化自定义头部部分布局
	 */
	public void initCustomTop() {
		// Fills the same header fields that the ViewInject annotations target, for subclasses that
		// do not run injection.
		topAddNnew=(TextView)findViewById(R.id.top_add_new);
		topCenter = (TextView) findViewById(R.id.top_center);
		topLeft = (TextView) findViewById(R.id.top_back_text);
		topSearch = (TextView) findViewById(R.id.top_search);
		topScreen = (TextView) findViewById(R.id.top_screen);
	}

	/**
	 * 绑定默认的返回事件
	 */
	public void bindLeftListener() {
		// The header helpers log and return instead of throwing when the header view was never
		// looked up.
		if (null == topLeft) {
			LogUtils.e(getClass().getName() + " 左边没有找到");
			return;
		}
		topLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void setLeftText(CharSequence text) {
		if (null == topLeft) {
			LogUtils.e(getClass().getName() + " 头部标题栏没有找到");
			return;
		}
		topLeft.setText(text);
	}

	/**
	 * 
	 * setTopTitle
	 */

	public void setCenterText(CharSequence text) {
		if (null == topCenter) {
			LogUtils.e(getClass().getName() + " 头部标题栏没有找到");
			return;
		}
		topCenter.setText(text);
	}



	@SuppressLint("NewApi")
	public void setAlpha(int id, float alpha) {
		// The id must exist in the current layout; otherwise findViewById returns null and the
		// setAlpha call throws.
		findViewById(id).setAlpha(alpha);
	}

	@SuppressLint("NewApi")
	public static void setAlpha(Activity activity, int id, float alpha) {
		activity.findViewById(id).setAlpha(alpha);
	}

	@SuppressLint("NewApi")
	public static void setAlpha(View view, int id, float alpha) {
		view.findViewById(id).setAlpha(alpha);
	}

	public void intentActivity(Class clazz) {
		intentActivity(clazz, null);
	}

	public void intentActivity(Class clazz, String key, String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		intentActivity(clazz, map);
	}
	
	public void intentActivity(Class clazz, Map<String, String> parameter) {
		Intent intent = new Intent(this,clazz);//启动该Activity
		// Every launch carries sourceClass, the caller's Class.toString such as "class
		// com.cy666.activity.Details". A parameter with the same key replaces it, since later
		// putExtra calls overwrite.
		intent.putExtra("sourceClass", getClass().toString());//得到你现在的Activity 
		if (parameter != null && !parameter.isEmpty()) {
			Set<String> keys = parameter.keySet();
			for (String key : keys) {
				intent.putExtra(key, parameter.get(key));
			}
		}
		startActivity(intent);
	}

	@Override
	public void finish() {
		// Runs before the framework finish and pairs with the addActivity call made in onCreate.
		ActivityUtils.getAppManager().finishActivity_NoFinsh(this);
		super.finish();
	}
}
