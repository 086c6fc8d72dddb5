/*
 * Tests the three tabs that Main hosts — Home for news, VideoList and VoiceActivity — against the
 * test server, and provides helpers that the other tests import. A tab is reached by clicking one
 * of Main's bottom buttons, idling the main looper, and reading the current activity of Main's
 * LocalActivityManager. Started screens are checked through the application's queue of started
 * intents, which each started or opened call takes from one at a time, so checks must follow the
 * order of the clicks. Lists wrap their BaseMallAdapter in a HeaderViewListAdapter, so the header
 * takes list position 0 while adapter indexes skip it. Paging is started by calling the list's own
 * scroll listener, as scrollToEnd does.
 */
package com.cy666.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.allthelucky.common.view.ImageIndicatorView;
import com.cy666.ServerTestCase;
import com.cy666.activity.news.YDNewsDetailFrame;
import com.cy666.activity.video.OverlayActivity;
import com.cy666.activity.video.VideoAllScreen;
import com.cy666.activity.video.VideoDetail;
import com.cy666.activity.video.VideoList;
import com.cy666.activity.video.VideoMore;
import com.cy666.activity.video.VoiceActivity;
import com.cy666.activity.video.VoiceDetailActivity;
import com.cy666.adapter.BaseMallAdapter;
import com.cy666.model.New;
import com.cy666.model.VoiceInfo;
import com.cy666.net.Web;
import com.cy666.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** Main's three tabs, news, video and audio, as HomeFragment opens Main. */
public class MainTabsTest extends ServerTestCase {

	static Intent started() {
		// getNextStartedActivity removes the intent it returns, so each call sees the next one, or
		// null once none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The next screen started is cls, with the given extra. */
	static Intent opened(Class<?> cls, String key, Object value) {
		Intent i = started();
		// If nothing was started, i is null and this throws NullPointerException.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// A null key skips the extra check. Otherwise the extra is compared with equals, so an
		// Integer 1 does not match a String "1".
		if (key != null)
			assertEquals(value, i.getExtras().get(key));
		return i;
	}

	/** Main after a click on one of its bottom buttons, and the tab screen it then shows. */
	static Activity tab(Main main, int bottom) {
		main.findViewById(bottom).performClick();
		// Idling runs the work the click posted, so the manager's current activity is already the
		// new tab.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getLocalActivityManager().getCurrentActivity();
	}

	@SuppressWarnings("unchecked")
	static <T> BaseMallAdapter<T> adapter(ListView list) {
		// The cast throws ClassCastException unless the list has wrapped its adapter, which
		// ListView does once it has a header or footer. The cast to BaseMallAdapter<T> is
		// unchecked, so T is not verified.
		return (BaseMallAdapter<T>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Scrolls the list to its end and lets it stop there, as a finger would. */
	static void scrollToEnd(AbsListView list) throws Exception {
		// The selection moves the list to its last row before the listener is told where the list
		// now is.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The listener is read by reflection from AbsListView's private field and called directly:
		// onScroll with the visible range, then the idle state, as a scroll that ends at the last
		// row would report.
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(list);
		l.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getCount());
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The banner's pages, once the server's have come and the banner is laid out with them. */
	static ViewPager banner(Activity a, int id) throws Exception {
		final ViewPager pager = ((ImageIndicatorView) a.findViewById(id)).getViewPager();
		// The wait ends at 2 pages with at least one laid out, so getChildAt can be used at once.
		waitFor(() -> pager.getAdapter().getCount() == 2 && pager.getChildCount() > 0);
		return pager;
	}

	/** Chooses an entry of the audience popup that Main's top right button opens. */
	static void audience(Main main, int item) {
		main.findViewById(R.id.top_rl_right).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	@Test
	public void newsTab() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		final Home home = (Home) tab(main, R.id.bottom_zixun);
		assertFalse(main.findViewById(R.id.g_top_share).isShown());
		final ListView list = (ListView) home.findViewById(R.id.main_listview);
		// The first page has 15 rows, and scrolling to the end brings 7 more for 22.
		waitFor(() -> adapter(list).getCount() == 15);
		scrollToEnd(list);
		waitFor(() -> adapter(list).getCount() == 22);

		// 创业政策 (ntypeid 83) has 16 items: its first page, then scrolling pages on in it.
		home.findViewById(R.id.home_tvsmallCYZC).performClick();
		// The click hides the small label and shows that section's header.
		assertEquals(View.GONE, home.findViewById(R.id.home_tvsmallCYZC).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.main_Rel_chuangye).getVisibility());
		waitFor(() -> adapter(list).getCount() == 15);
		scrollToEnd(list);
		waitFor(() -> adapter(list).getCount() == 16);
		for (int i = 0; i < 16; i++)
			assertEquals(83, ((New) adapter(list).getItem(i)).nid);

		// Position 1 opens adapter item 0, because position 0 is the header.
		list.performItemClick(null, 1, 1);
		opened(YDNewsDetailFrame.class, "id", ((New) adapter(list).getItem(0)).id);
		list.performItemClick(null, 0, 0);// the header row opens nothing
		// Row 0's share button sends a guest to Login with a sign-in toast. Signed in, it starts a
		// chooser whose EXTRA_INTENT text carries the share link with the user id.
		View share = adapter(list).getView(0, null, list).findViewById(R.id.item_share111);
		share.performClick();
		assertEquals("请登陆...", ShadowToast.getTextOfLatestToast());
		opened(Login.class, null, null);
		signedIn("zhou");
		share.performClick();
		assertTrue(((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("registe.aspx?unum=zhou"));

		// The banner turns its pages; the first opens a web page, the second a screen with int extras.
		list.setSelection(0);
		ViewPager pager = banner(home, R.id.home_header_banner);
		// Three seconds of main-looper time turn the banner from page 0 to page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, pager.getCurrentItem());
		pager.getChildAt(0).performClick();
		assertEquals("http://media.example/news/welcome.html", started().getDataString());
		pager.getChildAt(1).performClick();
		opened(VideoMore.class, "tag", 1);

		home.findViewById(R.id.a_search_layout).performClick();
		opened(SearchActivity.class, "pageType", "news");

		// Opened again without the server, the list shows the rows cached from the last first page.
		Web.setHost("127.0.0.1:1");
		Home cached = (Home) tab(Robolectric.buildActivity(Main.class).setup().get(), R.id.bottom_zixun);
		assertEquals(15, adapter((ListView) cached.findViewById(R.id.main_listview)).getCount());
	}
	@Test
	public void videoTab() throws Exception {
		// The controller is kept so that Main can be paused and resumed after signing in, before
		// the next item click is expected to open VideoDetail instead of Login.
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		final VideoList video = (VideoList) tab(main, R.id.bottom_video);
		assertEquals("远大视频", ((TextView) main.findViewById(R.id.top_center)).getText().toString());
		final GridView chuangye = (GridView) video.findViewById(R.id.video_chuangye_grid);
		final GridView huiyi = (GridView) video.findViewById(R.id.video_huiyi_grid);
		final GridView mingren = (GridView) video.findViewById(R.id.video_mingren_grid);
		waitFor(() -> chuangye.getCount() == 4 && huiyi.getCount() == 3 && mingren.getCount() == 3);
		// The grid is given the height of two 160 dp rows for its 4 items; Util.dpToPx turns that
		// into pixels for the comparison.
		assertEquals(2 * Util.dpToPx(160), chuangye.getLayoutParams().height);
		// A video without a picture shows the placeholder in its cell.
		View cell = chuangye.getAdapter().getView(1, null, chuangye);
		assertEquals(R.drawable.voice_nopic, shadowOf(((android.widget.ImageView) cell.findViewById(R.id.item_video_image)).getDrawable()).getCreatedFromResId());

		chuangye.performItemClick(null, 0, 0);
		assertEquals("请登陆...", ShadowToast.getTextOfLatestToast());
		opened(Login.class, null, null);
		signedIn("wu");
		controller.pause().resume();
		chuangye.performItemClick(null, 0, 0);
		opened(VideoDetail.class, "id", "1001");

		// Show more under huiyi opens tag 22, the audience popup's second entry opens tag 2, and
		// top_latest opens the video history.
		video.findViewById(R.id.video_huiyi_show_more).performClick();
		opened(VideoMore.class, "tag", 22);
		audience(main, R.id.f_voice_pop_rl_item2);
		opened(VideoMore.class, "tag", 2);
		main.findViewById(R.id.top_latest).performClick();
		opened(VideoMore.class, "from", "video");
		// Clicking the edit view moves focus to the search field, and clicking that field starts a
		// video search screen.
		video.findViewById(R.id.v_voice_a_editView).performClick();
		assertTrue(video.findViewById(R.id.video_a_search).hasFocus());
		video.findViewById(R.id.video_a_search).performClick();
		opened(SearchActivity.class, "pageType", "video");
		banner(video, R.id.video_header_banner).getChildAt(0).performClick();
		// The video banner's first page plays its video full screen, with the video's address in
		// path.
		opened(VideoAllScreen.class, "path", "http://media.example/video/1001.mp4");
	}

	@Test
	public void audioTab() throws Exception {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		final VoiceActivity voice = (VoiceActivity) tab(main, R.id.bottom_voice);
		final ListView list = (ListView) voice.findViewById(R.id.f_voice_listview);
		waitFor(() -> adapter(list).getCount() == 10);
		scrollToEnd(list);
		waitFor(() -> adapter(list).getCount() == 17);

		// 空中课堂 (ntypeid 4) has 11 items: its first page of 10, then scrolling pages on in it.
		voice.findViewById(R.id.home_tvsmallCYZC).performClick();
		assertEquals(View.VISIBLE, voice.findViewById(R.id.voice_Rel_ketang).getVisibility());
		waitFor(() -> adapter(list).getCount() == 10);
		scrollToEnd(list);
		waitFor(() -> adapter(list).getCount() == 11);
		// 适合商家 (juese 7): 5 lessons and 4 speeches.
		audience(main, R.id.f_voice_pop_rl_item3);
		waitFor(() -> adapter(list).getCount() == 9);

		// A guest's click on a list row opens Login.
		list.performItemClick(null, 1, 1);
		opened(Login.class, null, null);
		signedIn("zheng");
		controller.pause().resume();
		// The first item is read before its player button is clicked, so the expected id comes
		// from the same adapter.
		VoiceInfo first = (VoiceInfo) adapter(list).getItem(0);
		adapter(list).getView(0, null, list).findViewById(R.id.item_voice_player).performClick();
		opened(VoiceDetailActivity.class, "id", first.id);
		list.performItemClick(null, 0, 0);// the header row opens nothing
		main.findViewById(R.id.top_latest).performClick();
		opened(VideoMore.class, "from", "voice");
		voice.findViewById(R.id.a_search_layout).performClick();
		opened(SearchActivity.class, "pageType", "voice");
		list.setSelection(0);
		banner(voice, R.id.audio_header_banner).getChildAt(0).performClick();
		// A null key checks only the class of the started screen.
		opened(OverlayActivity.class, null, null);
	}
}
