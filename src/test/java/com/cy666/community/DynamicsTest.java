package com.cy666.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cy666.ServerTestCase;
import com.cy666.activity.R;
import com.cy666.model.UserMessageBoard;
import com.cy666.net.Web;
import com.cy666.pulltorefresh.PullToRefreshListView;
import com.cy666.util.MD5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class DynamicsTest extends ServerTestCase {

	static String post(String userId, String text) {
		return new Web("/addUserMessageBoard", "userId=" + userId + "&userPaw=" + new MD5().getMD5ofStr("abc123")
				+ "&message=" + text + "&files=&city=").getPlan();
	}

	static List<UserMessageBoard> posts(String userId, String loginUser) {
		return new Web("/getUserMessageBoard", "userId=" + userId + "&page=1&size=100&loginUser=" + loginUser)
				.getList(UserMessageBoard.class);
	}

	/** Opens a user's posts the way Details does. */
	static FindDynamicUserActivity page(String userId) {
		UserMessageBoard info = new UserMessageBoard();
		info.setUserId(userId);
		return Robolectric.buildActivity(FindDynamicUserActivity.class, new Intent().putExtra("info", info)).setup().get();
	}

	/** The list's row at position as the screen shows it. */
	static View row(ListView list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Clicks a view of a row, whose action runs once its small animation has played. */
	static void tap(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static void pull(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void newPostWithPictureShowsOnTheUsersPage() throws Exception {
		signedIn("zhang");
		FindDynamicUserActivity page = page("zhang");
		assertEquals("zhang", ((TextView) page.findViewById(R.id.top_center)).getText());
		page.findViewById(R.id.top_screen).performClick();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(Boolean.TRUE, next.getSerializableExtra("friend"));

		final FindDynamicAddActivity add = Robolectric.buildActivity(FindDynamicAddActivity.class, next).setup().get();
		add.findViewById(R.id.top_screen).performClick();
		assertEquals("请输入动态内容！", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_content, "你好[emoji_1]");
		shadowOf((GridView) add.findViewById(R.id.gridview)).performItemClick(0);
		AlbumsTest.clickItem(1);
		ArrayList<String> drr = new ArrayList<String>();
		drr.add(AlbumsTest.picture("DCIM", "a.jpg"));
		AlbumsTest.answer(add, Activity.RESULT_OK, new Intent().putStringArrayListExtra("drr", drr));
		add.findViewById(R.id.top_screen).performClick();
		waitFor(add::isFinishing);
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());

		page = page("zhang");
		final ListView list = ((PullToRefreshListView) page.findViewById(R.id.refreshListView)).getRefreshableView();
		waitFor(() -> list.getCount() == 2);
		final View head = row(list, 0);
		waitFor(() -> ((TextView) head.findViewById(R.id.tv_role)).getText().toString().equals("系统角色：普通会员"));
		View post = row(list, 1);
		assertTrue(((TextView) post.findViewById(R.id.message_board_message)).getText().toString().contains("你好"));
		assertEquals(1, ((GridView) post.findViewById(R.id.csg_images)).getAdapter().getCount());
		assertEquals(View.VISIBLE, post.findViewById(R.id.move_to_rubblish).getVisibility());
	}

	@Test
	public void postsAreLikedUnlikedAndDeletedByTheirOwner() throws Exception {
		register("li", "13800138001");
		post("li", "li的动态");
		signedIn("zhang");
		post("zhang", "我的动态");
		FindDynamicUserActivity others = page("li");
		final ListView list = ((PullToRefreshListView) others.findViewById(R.id.refreshListView)).getRefreshableView();
		waitFor(() -> list.getCount() == 2);
		final TextView praise = (TextView) row(list, 1).findViewById(R.id.message_board_praise);
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.move_to_rubblish).getVisibility());
		tap(praise);
		waitFor(() -> praise.getText().toString().equals("1"));
		assertEquals("1", posts("li", "zhang").get(0).getPraiseState());
		tap(praise);
		waitFor(() -> praise.getText().toString().equals("0"));
		assertEquals("0", posts("li", "zhang").get(0).getPraise());

		FindDynamicUserActivity mine = page("zhang");
		final ListView own = ((PullToRefreshListView) mine.findViewById(R.id.refreshListView)).getRefreshableView();
		waitFor(() -> own.getCount() == 2);
		tap(row(own, 1).findViewById(R.id.move_to_rubblish));
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		waitFor(() -> own.getCount() == 0);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(posts("zhang", "zhang").isEmpty());
	}

	@Test
	public void pullingUpLoadsTheNextPageAndPullingDownTheFirstAgain() throws Exception {
		signedIn("zhang");
		for (int i = 0; i < 12; i++)
			post("zhang", "第" + i + "条");
		FindDynamicUserActivity page = page("zhang");
		final PullToRefreshListView refresh = (PullToRefreshListView) page.findViewById(R.id.refreshListView);
		final ListView list = refresh.getRefreshableView();
		waitFor(() -> list.getCount() == 11);
		pull(refresh, 100, 600);
		assertEquals(11, list.getCount());
		list.setSelection(10);
		shadowOf(Looper.getMainLooper()).idle();
		pull(refresh, 600, 100);
		waitFor(() -> list.getCount() == 13);
		list.setSelection(12);
		shadowOf(Looper.getMainLooper()).idle();
		pull(refresh, 600, 100);
		shadowOf(Looper.getMainLooper()).idle();
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		pull(refresh, 100, 600);
		waitFor(() -> list.getCount() == 11);
	}
}
