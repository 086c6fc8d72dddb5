/*
 * Exercises TagDialog's confirm rules. Confirming with nothing chosen shows a toast and leaves the
 * dialog open. Of eight taps, only the first seven are kept, and the eighth gets the limit toast.
 * Confirming then passes the chosen grid positions to the ChangeListener and closes the dialog.
 */
package com.cy666.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;

import com.cy666.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TagDialogTest {

	@Test
	public void confirmNeedsOneTagAndAtMostSevenAreChosen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final Set<Integer> chosen = new HashSet<Integer>();
		TagDialog dialog = new TagDialog(activity, "", new TagDialog.ChangeListener() {
			public void finish(Set<Integer> listSelect) {
				chosen.addAll(listSelect);
			}
		});
		dialog.show();
		// Idling lets the grid create its children before they are clicked.
		shadowOf(Looper.getMainLooper()).idle();
		dialog.findViewById(R.id.dialog_left).performClick();
		// Confirming with no tag chosen only shows a toast.
		assertEquals("请选择爱好特长！", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		GridView tags = (GridView) dialog.findViewById(R.id.ncv_tags);
		for (int i = 0; i < 8; i++) {
			tags.getChildAt(i).performClick();
			// a tap counts once its 400 ms animation has ended
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		assertEquals("爱好特长数最多7个", ShadowToast.getTextOfLatestToast());
		// The eighth tag gets no selection mark.
		assertNull(tags.getChildAt(7).findViewById(R.id.tv_tag_select).getTag());
		dialog.findViewById(R.id.dialog_left).performClick();
		// The listener receives grid positions 0 to 6, the seven accepted taps.
		assertEquals(new HashSet<Integer>(Arrays.asList(0, 1, 2, 3, 4, 5, 6)), chosen);
		assertFalse(dialog.isShowing());
	}
}
