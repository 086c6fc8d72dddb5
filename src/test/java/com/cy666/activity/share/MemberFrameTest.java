/*
 * Checks the MemberFrame screen against the server's answers: its first page and the page loaded
 * on scroll, the two per-kind counts and their total, a user with one kind empty, and a guest sent
 * to Login. open() builds the screen with a typeId, and text() reads its labels.
 */
package com.cy666.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cy666.ServerTestCase;
import com.cy666.activity.Login;
import com.cy666.activity.R;
import com.cy666.activity.bus.BusinessTest;
import com.cy666.activity.bus.RequestShopCardFrame;
import com.cy666.app.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MemberFrameTest extends ServerTestCase {
	@Test
	public void listsReferredMembersByPagesWithCounts() throws Exception {
		signedIn("cy666");
		final MemberFrame frame = open("1");
		final ListView list = (ListView) frame.findViewById(R.id.member);
		// The list and the labels come with the server's reply, so both are waited for; the total
		// of 20 is 17 + 3, as checked below.
		waitFor(() -> list.getAdapter() != null && "合计：20人".equals(text(frame, R.id.all_count)));
		assertEquals(15, list.getAdapter().getCount());
		assertEquals("17人", text(frame, R.id.my_tuijian));
		assertEquals("3人", text(frame, R.id.my_zhaoshang));

		// Row 14 is the last of the first 15, and idling the main looper lays the list out with it
		// on screen.
		list.setSelection(14);
		shadowOf(Looper.getMainLooper()).idle();
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// The listener is called by hand with the list's own positions and then told the scroll
		// has stopped, which makes the screen fetch the next page.
		scroll.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getCount());
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// That page brings the remaining 2, so 15 + 2 = 17.
		waitFor(() -> list.getAdapter().getCount() == 17);
	}

	@Test
	public void countsBothKindsWhenOneIsEmpty() throws Exception {
		register("boss", "13600136000");
		signedIn("zhang");
		// zhang's request names boss, giving boss one member of the second kind and none of the
		// first.
		BusinessTest.submit(RequestShopCardFrame.class, "boss");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		signIn("boss", "abc123");
		final MemberFrame frame = open("1");
		waitFor(() -> "合计：1人".equals(text(frame, R.id.all_count)));
		assertEquals("0人", text(frame, R.id.my_tuijian));
		assertEquals("1人", text(frame, R.id.my_zhaoshang));
		assertEquals("对不起，没有找到更多数据！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guestIsSentToLogin() {
		// With nobody signed in, the screen finishes at once and starts Login.
		MemberFrame frame = open("2");
		assertTrue(frame.isFinishing());
		assertEquals(Login.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
	}

	private static MemberFrame open(String typeId) {
		Intent intent = new Intent(App.getContext(), MemberFrame.class).putExtra("typeId", typeId);
		return Robolectric.buildActivity(MemberFrame.class, intent).setup().get();
	}

	private static String text(MemberFrame frame, int id) {
		return ((TextView) frame.findViewById(id)).getText().toString();
	}
}
