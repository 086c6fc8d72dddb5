/*
 * Tests the community post screens end to end against the server that ServerTestCase provides: a
 * user's page of posts, the screen for writing a post, and a single post's page with its comments
 * and likes. The static helpers at the top write and read posts straight through Web requests,
 * open a user's page from a UserMessageBoard extra, and drive lists with clicks, drags and pulls,
 * idling the main looper so queued UI work runs. Each test seeds the server first, opens screens,
 * and waits until the conditions that depend on a server reply hold. It then often reads posts
 * back from the server to check what the screen did.
 */
package com.cy666.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cy666.ServerTestCase;
import com.cy666.activity.R;
import com.cy666.model.UserMessageBoard;
import com.cy666.net.Web;
import com.cy666.pulltorefresh.PullToRefreshListView;
import com.cy666.util.MD5;
import com.cy666.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DynamicsTest extends ServerTestCase {

	/**
	 * Creates a post for userId without going through any screen. The fixed password abc123 is
	 * sent as its MD5 hash, and files and city are sent empty, so the post carries text only; the
	 * server's raw reply comes back from getPlan.
	 */
	static String post(String userId, String text) {
		return new Web("/addUserMessageBoard", "userId=" + userId + "&userPaw=" + new MD5().getMD5ofStr("abc123")
				+ "&message=" + text + "&files=&city=").getPlan();
	}

	/**
	 * Asks for page 1 with size 100, so every post these tests create fits in one reply. loginUser
	 * is the viewer whose like state comes back, and an empty loginUser reads the posts with no
	 * viewer.
	 */
	static List<UserMessageBoard> posts(String userId, String loginUser) {
		return new Web("/getUserMessageBoard", "userId=" + userId + "&page=1&size=100&loginUser=" + loginUser)
				.getList(UserMessageBoard.class);
	}

	/** Opens a user's posts the way Details does. */
	static FindDynamicUserActivity page(String userId) {
		// Only the user id is set on info, which is all the page needs here to load that user's
		// head and posts.
		UserMessageBoard info = new UserMessageBoard();
		info.setUserId(userId);
		// setup runs the activity through create, start and resume, so the first load has been
		// requested on return, but its reply may not have arrived yet; callers therefore waitFor a
		// row count.
		return Robolectric.buildActivity(FindDynamicUserActivity.class, new Intent().putExtra("info", info)).setup().get();
	}

	/** The list's row at position as the screen shows it. */
	static View row(ListView list, int position) {
		// Idling first lets rows from pending adapter changes be laid out. getChildAt counts only
		// on-screen children, so position is shifted by the first visible position, and a row
		// scrolled off screen gives null.
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Clicks a view of a row, whose action runs once its small animation has played. */
	static void tap(View v) {
		v.performClick();
		// A plain performClick only queues the row's delayed action; a second of looper time lets
		// it run before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Sends a down, ten moves 20 ms apart in equal steps, and an up one second after the down, all
	 * at x 10, so the list sees a slow scroll rather than a fling. For example, from 400 to 0 each
	 * move goes 40 px up.
	 */
	static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pulls the list from fromY to toY; returns once the screen has shown the server's reply. */
	static void pull(PullToRefreshListView v, float fromY, float toY) throws Exception {
		// The empty view is captured before any touch, because the reply is recognised by the list
		// later holding a different empty view.
		final ListView list = v.getRefreshableView();
		final View empty = list.getEmptyView();
		// Idling first lays out the current selection, so the pull starts from the position the
		// caller set with setSelection.
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// Only a down and an up 100 ms apart are sent, with no moves between them, so the whole
		// distance from fromY to toY arrives in a single jump.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
		waitFor(() -> list.getEmptyView() != empty);
	}

	@Test
	public void newPostWithPictureShowsOnTheUsersPage() throws Exception {
		// Signed in as zhang and opening zhang's own page, so the title shows that name and the
		// top-right button offers a new post.
		signedIn("zhang");
		FindDynamicUserActivity page = page("zhang");
		assertEquals("zhang", ((TextView) page.findViewById(R.id.top_center)).getText());
		page.findViewById(R.id.top_screen).performClick();
		Intent next = shadowOf(page).getNextStartedActivity();
		// The add screen is started with friend set to true; the same intent is reused below to
		// build that screen.
		assertEquals(Boolean.TRUE, next.getSerializableExtra("friend"));

		final FindDynamicAddActivity add = Robolectric.buildActivity(FindDynamicAddActivity.class, next).setup().get();
		assertTrue(add.findViewById(R.id.top_screen).isShown());
		add.findViewById(R.id.top_screen).performClick();
		// Submitting with no text shows this toast and does not send anything.
		assertEquals("请输入动态内容！", ShadowToast.getTextOfLatestToast());
		// The text includes an emoji code so the post carries both plain text and a smiley.
		type(add, R.id.et_content, "你好[emoji_1]");
		// Cell 0 of the picture grid opens the album; the AlbumsTest helpers choose an entry and
		// answer with one picture path under the key drr, as the album screen does.
		shadowOf((GridView) add.findViewById(R.id.gridview)).performItemClick(0);
		AlbumsTest.clickItem(1);
		ArrayList<String> drr = new ArrayList<String>();
		drr.add(AlbumsTest.picture("DCIM", "a.jpg"));
		AlbumsTest.answer(add, Activity.RESULT_OK, new Intent().putStringArrayListExtra("drr", drr));
		add.findViewById(R.id.top_screen).performClick();
		// The add screen finishes only after the upload and post have succeeded, and then shows
		// the success toast.
		waitFor(add::isFinishing);
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());

		// A fresh page is opened so its first load includes the new post.
		page = page("zhang");
		final ListView list = ((PullToRefreshListView) page.findViewById(R.id.refreshListView)).getRefreshableView();
		// Two rows means row 0 is the user's head and row 1 is the single post.
		waitFor(() -> list.getCount() == 2);
		final View head = row(list, 0);
		// The head's role text is filled by its own reply, which can come after the list, so it is
		// waited on separately.
		waitFor(() -> ((TextView) head.findViewById(R.id.tv_role)).getText().toString().equals("系统角色：普通会员"));
		View post = row(list, 1);
		assertTrue(((TextView) post.findViewById(R.id.message_board_message)).getText().toString().contains("你好"));
		assertEquals(1, ((GridView) post.findViewById(R.id.csg_images)).getAdapter().getCount());
		// The delete button shows because the post belongs to the signed-in user.
		assertEquals(View.VISIBLE, post.findViewById(R.id.move_to_rubblish).getVisibility());
		assertTrue(page.findViewById(R.id.top_rl_back).isShown());
		page.findViewById(R.id.top_rl_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void postsAreLikedUnlikedAndDeletedByTheirOwner() throws Exception {
		// li is registered and posts while no one is signed in; zhang then signs in and also
		// posts, so each page holds exactly one post.
		register("li", "13800138001");
		post("li", "li的动态");
		signedIn("zhang");
		post("zhang", "我的动态");
		FindDynamicUserActivity others = page("li");
		final ListView list = ((PullToRefreshListView) others.findViewById(R.id.refreshListView)).getRefreshableView();
		waitFor(() -> list.getCount() == 2);
		final TextView praise = (TextView) row(list, 1).findViewById(R.id.message_board_praise);
		// On another user's post the delete button is gone.
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.move_to_rubblish).getVisibility());
		// Each tap toggles the like, and the server is checked after each step: state 1 after
		// liking, a count of 0 after unliking, and 1 again after the third tap.
		tap(praise);
		waitFor(() -> praise.getText().toString().equals("1"));
		assertEquals("1", posts("li", "zhang").get(0).getPraiseState());
		tap(praise);
		waitFor(() -> praise.getText().toString().equals("0"));
		assertEquals("0", posts("li", "zhang").get(0).getPraise());
		tap(praise);
		waitFor(() -> praise.getText().toString().equals("1"));
		// the faces of those who liked show when the row is bound
		((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
		// The likers' faces row is looked up afresh, because rebinding can replace the row view
		// that was captured earlier.
		waitFor(() -> ((ViewGroup) row(list, 1).findViewById(R.id.message_board_priase_user)).getChildCount() == 1);
		assertEquals("1", ((TextView) row(list, 1).findViewById(R.id.message_board_praise)).getText().toString());

		FindDynamicUserActivity mine = page("zhang");
		final ListView own = ((PullToRefreshListView) mine.findViewById(R.id.refreshListView)).getRefreshableView();
		waitFor(() -> own.getCount() == 2);
		// Deleting asks for confirmation, and the dialog's right button confirms. The list drops
		// to 0 rows, head included.
		tap(row(own, 1).findViewById(R.id.move_to_rubblish));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		waitFor(() -> own.getCount() == 0);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(posts("zhang", "zhang").isEmpty());
	}

	@Test
	public void pullingUpLoadsTheNextPageAndPullingDownTheFirstAgain() throws Exception {
		signedIn("zhang");
		// Twelve posts are made so they do not fit on the first page.
		for (int i = 0; i < 12; i++)
			post("zhang", "第" + i + "条");
		FindDynamicUserActivity page = page("zhang");
		final PullToRefreshListView refresh = (PullToRefreshListView) page.findViewById(R.id.refreshListView);
		final ListView list = refresh.getRefreshableView();
		// Eleven rows means the head plus a first page of ten posts.
		waitFor(() -> list.getCount() == 11);
		shadowOf(list).performItemClick(10);
		UserMessageBoard tenth = (UserMessageBoard) shadowOf(page).getNextStartedActivity().getSerializableExtra("info");
		// Posts come newest first, so the ten on page 1 run from 第11条 down to 第2条, and row 10
		// holds 第2条.
		assertEquals("第2条", tenth.getContent());
		list.setSelection(10);
		// Pulling up at the last row loads page 2, which adds the remaining two posts: 11 + 2 =
		// 13.
		pull(refresh, 600, 100);
		assertEquals(13, list.getCount());
		// back from a post, the page loads from its first page again
		page.onResume();
		waitFor(() -> list.getCount() == 11);
		list.setSelection(10);
		pull(refresh, 600, 100);
		// A pull-up at row 12, when no posts remain, leaves the count at 13.
		list.setSelection(12);
		pull(refresh, 600, 100);
		assertEquals(13, list.getCount());
		list.setSelection(0);
		// Pulling down from the top reloads only the first page, so page 2's two rows are dropped
		// again.
		pull(refresh, 100, 600);
		assertEquals(11, list.getCount());

		// scrolled down, the float button shows; it takes the list back to the top
		View up = page.findViewById(R.id.floatUpView);
		drag(list, 400, 0);
		assertTrue(list.getFirstVisiblePosition() > 0);
		assertEquals(View.VISIBLE, up.getVisibility());
		up.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getFirstVisiblePosition());
	}

	@Test
	public void signedOutTheUsersPageShowsAndItsHeadTakesATap() throws Exception {
		// Nobody is signed in here, so the page is seen as a visitor: no delete button, and
		// tapping the head opens no dialog.
		register("li", "13800138001");
		post("li", "li的动态");
		FindDynamicUserActivity page = page("li");
		final ListView list = ((PullToRefreshListView) page.findViewById(R.id.refreshListView)).getRefreshableView();
		waitFor(() -> list.getCount() == 2);
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.move_to_rubblish).getVisibility());
		shadowOf(list).performItemClick(0);
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** Opens a post's page from its row on the user's page, as a tap on its comment count does. */
	static FindDynamicDetailActivity detail(String userId) throws Exception {
		// Opens the user's page and waits for the head and one post, then taps the post's comment
		// count.
		FindDynamicUserActivity page = page(userId);
		final ListView list = ((PullToRefreshListView) page.findViewById(R.id.refreshListView)).getRefreshableView();
		waitFor(() -> list.getCount() == 2);
		tap(row(list, 1).findViewById(R.id.message_board_comment));
		Intent next = shadowOf(page).getNextStartedActivity();
		// The detail screen is built from the intent the tap started, so it gets the same extras a
		// real launch would.
		return Robolectric.buildActivity(FindDynamicDetailActivity.class, next).setup().get();
	}

	/** A tab of the header pinned above the comments. */
	static TextView pinned(FindDynamicDetailActivity detail, String name) throws Exception {
		// The tab is read through reflection, so name must match a declared field of
		// FindDynamicDetailActivity exactly; if the field is renamed, getDeclaredField throws
		// NoSuchFieldException.
		Field f = FindDynamicDetailActivity.class.getDeclaredField(name);
		f.setAccessible(true);
		return (TextView) f.get(detail);
	}

	@Test
	public void postPageShowsCommentsRepliesAndLikes() throws Exception {
		register("li", "13800138001");
		post("li", "li的动态");
		signedIn("zhang");
		final FindDynamicDetailActivity detail = detail("li");
		final PinnedHeaderListView list = (PinnedHeaderListView) detail.findViewById(R.id.listview);
		// Row 0 of the detail list is the post itself; the line under the author shows 来自互动社区, and
		// city was posted empty.
		View header = row(list, 0);
		assertEquals("li", ((TextView) header.findViewById(R.id.message_board_userId)).getText());
		assertEquals("来自互动社区", ((TextView) header.findViewById(R.id.message_board_city)).getText());
		// Until comments load, row 1 holds the placeholder for an empty comment list.
		waitFor(() -> ((TextView) row(list, 1).findViewById(R.id.tv_empty)).isShown());
		assertEquals("暂无他人评论...", ((TextView) row(list, 1).findViewById(R.id.tv_empty)).getText());

		final View send = detail.findViewById(R.id.tv_comment_send);
		// The send button stays hidden while the editor is empty and appears once text is typed.
		assertEquals(View.GONE, send.getVisibility());
		type(detail, R.id.et_comment, "写得好");
		send.performClick();
		// Two rows are the post and the one comment. After sending, the editor is cleared.
		waitFor(() -> list.getCount() == 2 && row(list, 1).findViewById(R.id.message_board_list_item).isShown());
		assertEquals("写得好", ((TextView) row(list, 1).findViewById(R.id.comment_detail)).getText().toString());
		assertEquals("", ((TextView) detail.findViewById(R.id.et_comment)).getText().toString());

		// a tap on a comment replies to it, a tap on the post comments on the post again
		shadowOf(list).performItemClick(1);
		TextView editor = (TextView) detail.findViewById(R.id.et_comment);
		// Tapping a comment turns the editor into a reply to that comment's author, shown in the
		// hint.
		assertEquals("回复zhang：", editor.getHint());
		type(detail, R.id.et_comment, "谢谢");
		send.performClick();
		waitFor(() -> list.getCount() == 3);
		assertEquals("2评论", pinned(detail, "tv_comment").getText());
		assertEquals("2评论", ((TextView) row(list, 1).findViewById(R.id.tv_comment)).getText());
		JSONArray comments = JSON.parseArray(new Web("/getUserMessageBoardCommentByID", "id="
				+ posts("li", "").get(0).getId() + "&size=100&page=1&loginUser=").getPlan());
		// The server returns the reply after the comment, and the reply's parentId is the
		// comment's id, which shows the reply was attached to that comment.
		assertEquals(comments.getJSONObject(0).getString("id"), comments.getJSONObject(1).getString("parentId"));
		shadowOf(list).performItemClick(0);
		// Tapping the post row puts the editor back to commenting on the post.
		assertEquals("请输入您的评论...", editor.getHint());

		// The like is made through the server rather than the screen, and the list is then
		// switched to the likes tab, which shows one like row under the post.
		new Web("/operateUserMessageBoardPraise", "mid=" + posts("li", "").get(0).getId() + "&userId=zhang&userPaw="
				+ new MD5().getMD5ofStr("abc123")).getPlan();
		row(list, 1).findViewById(R.id.tv_praise).performClick();
		waitFor(() -> list.getCount() == 2 && ((TextView) row(list, 1).findViewById(R.id.comment_detail)).getText()
				.toString().equals("zhang为其点了个赞"));
		assertEquals("1赞", pinned(detail, "tv_praise").getText());

		// scrolled past the post, the tabs stay pinned on top and take taps
		for (int i = 0; i < 10; i++)
			new Web("/addUserMessageBoardComment", "mid=" + posts("li", "").get(0).getId() + "&userId=zhang&toUserId=li"
					+ "&message=" + i + "&userPaw=" + new MD5().getMD5ofStr("abc123") + "&parentId=-1").getPlan();
		row(list, 1).findViewById(R.id.tv_comment).performClick();
		waitFor(() -> list.getCount() == 13);
		// Scrolling to row 5 moves the post out of view, so its tabs are drawn as a header pinned
		// at the top.
		list.setSelection(5);
		shadowOf(Looper.getMainLooper()).idle();
		TextView tab = pinned(detail, "tv_praise");
		long t = SystemClock.uptimeMillis();
		// The touch lands one pixel inside the pinned likes tab and is sent to the list, which
		// must pass it on to the tab; switching to likes brings the count back to 2.
		float x = tab.getLeft() + 1, y = tab.getTop() + 1;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		waitFor(() -> list.getCount() == 2);
	}

	@Test
	public void smiliesAndVoiceFillTheComment() throws Exception {
		register("li", "13800138001");
		post("li", "li的动态");
		signedIn("zhang");
		FindDynamicDetailActivity detail = detail("li");
		View window = detail.findViewById(R.id.smilies_window);
		// The smiley button opens the smiley window above the editor.
		tap(detail.findViewById(R.id.iv_comment_smilies));
		assertEquals(View.VISIBLE, window.getVisibility());
		ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_smilies);
		// The first cell of the first smiley page inserts its code, which is shown as one
		// ImageSpan over all 9 characters.
		shadowOf((GridView) pager.getChildAt(0)).performItemClick(0);
		TextView editor = (TextView) detail.findViewById(R.id.et_comment);
		assertEquals("[emoji_1]", editor.getText().toString());
		assertTrue(editor.getText() instanceof Spanned
				&& ((Spanned) editor.getText()).getSpans(0, 9, ImageSpan.class).length == 1);
		// With the window open, back only closes the window and does not finish the screen.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, window.getVisibility());
		assertFalse(detail.isFinishing());

		// A recognition service is registered with the package manager so that speech recognition
		// counts as available on this device.
		ResolveInfo service = new ResolveInfo();
		service.serviceInfo = new ServiceInfo();
		service.serviceInfo.packageName = "voice";
		service.serviceInfo.name = "voice.Recognizer";
		shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), service);
		tap(detail.findViewById(R.id.iv_voice));
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("你好", "您好")));
		// Two candidate results are delivered; only the first, 你好, is put into the editor.
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
		assertEquals("你好", editor.getText().toString());
	}

	@Test
	public void postIsCopiedAndForwardedFromTheUsersPage() throws Exception {
		register("li", "13800138001");
		post("li", "li的动态");
		signedIn("zhang");
		FindDynamicUserActivity page = page("li");
		final ListView list = ((PullToRefreshListView) page.findViewById(R.id.refreshListView)).getRefreshableView();
		waitFor(() -> list.getCount() == 2);
		View message = row(list, 1).findViewById(R.id.message_board_message);
		// A long press on the post text opens a menu. Copy puts the text on the clipboard; the
		// menu is opened again for the second action.
		message.performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_community_item_copy).performClick();
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clipboard.getText().toString().contains("li的动态"));

		message.performLongClick();
		// The 转发 menu entry reposts li's post as zhang, and the server is checked for it below.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_community_item_zhuanzan).performClick();
		waitFor(() -> "转发成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("li的动态", posts("zhang", "zhang").get(0).getContent());

		// The forward button opens the system chooser around a send intent whose text is the
		// post's content.
		tap(row(list, 1).findViewById(R.id.message_board_forward));
		Intent share = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals("li的动态", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void postPageOpensItsPicturesAndItsAuthor() throws Exception {
		signedIn("zhang");
		// Two picture paths are joined with the separator *|-_-|* in the files field, so the post
		// has no text and two pictures.
		new Web("/addUserMessageBoard", "userId=zhang&userPaw=" + new MD5().getMD5ofStr("abc123")
				+ "&message=&files=/files/a.jpg*|-_-|*/files/b.jpg&city=").getPlan();
		FindDynamicDetailActivity detail = detail("zhang");
		View header = row((ListView) detail.findViewById(R.id.listview), 0);
		GridView pictures = (GridView) header.findViewById(R.id.csg_images);
		assertEquals(2, pictures.getAdapter().getCount());
		// Tapping a picture opens it in the popup that AlbumsTest exposes; it is dismissed so it
		// does not affect later steps.
		shadowOf(pictures).performItemClick(1);
		assertTrue(AlbumsTest.popup().isShowing());
		AlbumsTest.popup().dismiss();

		// Tapping the author's face opens that author's page, carrying the user id in the info
		// extra.
		tap(header.findViewById(R.id.message_board_face));
		Intent author = shadowOf(detail).getNextStartedActivity();
		assertEquals(FindDynamicUserActivity.class.getName(), author.getComponent().getClassName());
		assertEquals("zhang", ((UserMessageBoard) author.getSerializableExtra("info")).getUserId());
		detail.findViewById(R.id.top_rl_back).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void ownBannerIsCutAndSent() throws Exception {
		signedIn("zhang");
		post("zhang", "我的动态");
		FindDynamicUserActivity page = page("zhang");
		final ListView list = ((PullToRefreshListView) page.findViewById(R.id.refreshListView)).getRefreshableView();
		waitFor(() -> list.getCount() == 2);
		// On one's own page, tapping the head row starts picking a banner picture, which is
		// answered the same way as on the add screen.
		shadowOf(list).performItemClick(0);
		AlbumsTest.clickItem(1);
		ArrayList<String> drr = new ArrayList<String>();
		drr.add(AlbumsTest.picture("DCIM", "a.jpg"));
		AlbumsTest.answer(page, Activity.RESULT_OK, new Intent().putStringArrayListExtra("drr", drr));
		waitFor(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		View spinner = page.findViewById(R.id.top_center_iv);
		((View) spinner.getParent()).draw(new Canvas(Bitmap.createBitmap(480, 48, Bitmap.Config.ARGB_8888)));
		assertNull(spinner.getAnimation());

		// The cut banner is saved to this fixed path under external storage at 640×240.
		File head = new File(Environment.getExternalStorageDirectory(), "yuanda/YdaCommunity/image/head.jpg");
		Bitmap cut = BitmapFactory.decodeFile(head.getPath());
		assertEquals(640, cut.getWidth());
		assertEquals(240, cut.getHeight());
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		// The expected upload is made by recompressing the cut file with getLocationThmub at
		// 640×240 and JPEG quality 80, and it is compared byte for byte with the banner the server
		// now serves.
		Util.getLocationThmub(head.getPath(), 640, 240).compress(Bitmap.CompressFormat.JPEG, 80, sent);
		String banner = new Web("/convience_service/getUserBannerList", "userId=zhang").getPlan();
		assertArrayEquals(sent.toByteArray(), new URL(banner).openStream().readAllBytes());
	}
}
