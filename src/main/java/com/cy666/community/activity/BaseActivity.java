/*
 * Subclasses get a context field set in onCreate and a back button wired whenever content is set.
 */
package com.cy666.community.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cy666.activity.R;

/**
 * 社区页面的基类：context 即页面本身；布局里的返回键 top_rl_back 关闭页面。
 */
public class BaseActivity extends Activity {
	public BaseActivity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context stays null until this runs, so subclasses must call super.onCreate before using
		// it.
		context = this;
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Runs after each setContentView; layouts without top_rl_back are left alone.
		View back = findViewById(R.id.top_rl_back);
		if (back != null)
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
	}
}
