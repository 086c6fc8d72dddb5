/*
 * Shows the splash layout, then 2000 ms later starts MainActivity and finishes itself, so pressing
 * Back on the main screen does not return here.
 */
package com.cy666.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * 启动画面：显示两秒后打开主界面并关闭自己。
 */
public class Loading extends Activity {
	/** Main 读取：为 true 时直接关闭所有页面。 */
	public static boolean isOtherApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_load);
		// The Handler made here posts to the main thread's looper, so the delayed Runnable can
		// start an activity directly.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(Loading.this, MainActivity.class));
				finish();
			}
		}, 2000);
	}
}
