/*
 * Opens a CustomProgressDialog through its static showProgressDialog factory and checks that it is
 * showing with the given message and that its loading image's background animation is running.
 */
package com.cy666.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.widget.TextView;

import com.cy666.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomProgressDialogTest {

	@Test
	public void showsItsMessageWithARunningAnimation() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CustomProgressDialog pd = CustomProgressDialog.showProgressDialog(activity, "正在加载...");
		assertTrue(pd.isShowing());
		assertEquals("正在加载...", ((TextView) pd.findViewById(R.id.c_tv_loadingmsg)).getText().toString());
		// The cast requires the loading image's background to be a frame animation.
		assertTrue(((AnimationDrawable) pd.findViewById(R.id.c_loading_img).getBackground()).isRunning());
	}
}
