/*
 * Checks that both VoipDialog buttons dismiss it. The left one works even with a null listener.
 * Only the right one runs the listener it was given, and the same dialog can be shown again
 * afterwards.
 */
package com.cy666.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import android.app.Activity;
import android.view.View;

import com.cy666.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoipDialogTest {

	@Test
	public void eitherButtonClosesTheDialogAndOnlyTheRightOneActs() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final AtomicBoolean acted = new AtomicBoolean();
		View.OnClickListener right = new View.OnClickListener() {
			public void onClick(View v) {
				acted.set(true);
			}
		};
		// The Business screens pass no listener for 取消 and never close the dialog themselves.
		VoipDialog dialog = new VoipDialog("请先完善基本信息！", activity, "取消", "确定", null, right);
		dialog.show();
		dialog.findViewById(R.id.dialog_left).performClick();
		// The dialog dismisses itself even though no listener was given for the left button.
		assertFalse(dialog.isShowing());
		assertFalse(acted.get());

		// The same dialog instance is shown again for the second button.
		dialog.show();
		dialog.findViewById(R.id.dialog_right).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(acted.get());
	}
}
