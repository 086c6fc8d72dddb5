package com.cy666.activity.bus;

import android.view.View;

/** Told which pay line the user picked. */
public interface PayTypeClickCallback {
	void click(View v);
}
