/*
 * Tests VideoMore and SearchActivity against the test server, and provides text, more and rows,
 * which other tests import. VideoMore lists one category when given an int tag extra, or the video
 * or voice play history when given a String from extra. Opening a detail while signed in adds to
 * that history. SearchActivity searches the kind named by its pageType extra, and its no-result
 * panel searches the same words in another kind. Paging is driven by MainTabsTest.scrollToEnd and
 * checked by the list reaching a larger count.
 */
package com.cy666.activity;

import static com.cy666.activity.MainTabsTest.opened;
import static com.cy666.activity.MainTabsTest.scrollToEnd;
import static com.cy666.activity.MainTabsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.cy666.ServerTestCase;
import com.cy666.activity.news.YDNewsDetailFrame;
import com.cy666.activity.video.VideoDetail;
import com.cy666.activity.video.VideoMore;
import com.cy666.activity.video.VoiceDetailActivity;
import com.cy666.model.New;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** VideoMore's lists and play history, and the search of news, video and audio. */
public class ListsTest extends ServerTestCase {

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static VideoMore more(String key, Object value) {
		Intent i = new Intent();
		// The cast chooses the putExtra overload, so tag goes in as an int and from as a String.
		// Any other type of value throws ClassCastException.
		if (value instanceof Integer)
			i.putExtra(key, (Integer) value);
		else
			i.putExtra(key, (String) value);
		return Robolectric.buildActivity(VideoMore.class, i).setup().get();
	}

	/** The list's rows once count have come. */
	static ListView rows(android.app.Activity a, int id, int count) throws Exception {
		final ListView list = (ListView) a.findViewById(id);
		// The adapter is checked for null first because a list may have none (tag 0 below). The
		// count must match exactly, not merely be reached.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	@Test
	public void moreListsByTag() throws Exception {
		VideoMore more = more("tag", 1);
		// Each category tag gives its own count, for example 4 rows for tag 1, which is titled
		// 创业必备.
		ListView list = rows(more, R.id.Video_more, 4);
		assertEquals("创业必备", text(more, R.id.top_center));
		rows(more("tag", 2), R.id.Video_more, 5);
		rows(more("tag", 3), R.id.Video_more, 5);
		rows(more("tag", 22), R.id.Video_more, 3);
		rows(more("tag", 33), R.id.Video_more, 3);
		// Tag 11 lists 10 rows under the title 全部, and tag 0 leaves the list with no adapter at
		// all.
		VideoMore all = more("tag", 11);
		rows(all, R.id.Video_more, 10);
		assertEquals("全部", text(all, R.id.top_center));
		assertNull(((ListView) more("tag", 0).findViewById(R.id.Video_more)).getAdapter());

		// The row is clicked with a null view. A guest is sent to Login, and once signed in the
		// same row starts VideoDetail for 1001.
		list.performItemClick(null, 0, 0);
		opened(Login.class, null, null);
		signedIn("chen");
		list.performItemClick(null, 0, 0);
		opened(VideoDetail.class, "id", "1001");
		more.findViewById(R.id.top_rl_back).performClick();
		assertTrue(more.isFinishing());

		// What was played is in the history, which opens it again.
		VideoMore history = more("from", "video");
		assertEquals("最近播放记录", text(history, R.id.top_center));
		rows(history, R.id.Video_more, 1).getAdapter().getView(0, null, null).performClick();
		opened(VideoDetail.class, "id", "1001");
		// Nothing has been played as audio yet, so the voice history shows its none view.
		assertEquals(View.VISIBLE, more("from", "voice").findViewById(R.id.a_video_more_none).getVisibility());
	}

	@Test
	public void searchOffersTheOtherKinds() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("pageType", "news")).setup().get();
		final ShadowInputMethodManager keyboard = shadowOf((InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE));
		// The keyboard is checked only after 200 ms of main-looper time, so a show that the screen
		// posts with a delay still counts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(keyboard.isSoftInputVisible());
		// The button reads 取消 while the field is empty and 搜索 once text is typed.
		assertEquals("取消", text(search, R.id.a_search_button));
		type(search, R.id.a_search_edit, "会议");
		assertEquals("搜索", text(search, R.id.a_search_button));
		search.findViewById(R.id.a_search_button).performClick();
		// Pressing search hides the keyboard before the result arrives.
		assertFalse(keyboard.isSoftInputVisible());
		waitFor(() -> "暂无相关内容！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, search.findViewById(R.id.a_search_noresult).getVisibility());
		// No news was found, so the panel hides the news option and offers the other kinds with
		// the query in their labels.
		assertEquals(View.GONE, search.findViewById(R.id.a_search_noresult_findnews).getVisibility());
		assertEquals("找视频 : 会议", text(search, R.id.a_search_noresult_findvideo));

		// Choosing video repeats the same query as a video search, which returns 3 rows and hides
		// the panel. A guest's click on a row is sent to Login.
		search.findViewById(R.id.a_search_noresult_findvideo).performClick();
		ListView list = rows(search, R.id.a_search_listview, 3);
		assertEquals(View.GONE, search.findViewById(R.id.a_search_noresult).getVisibility());
		list.getAdapter().getView(0, null, list).performClick();
		opened(Login.class, null, null);

		type(search, R.id.a_search_edit, "政策");
		search.findViewById(R.id.a_search_button).performClick();
		list = rows(search, R.id.a_search_listview, 3);
		list.getAdapter().getView(0, null, list).performClick();
		// The expected id is read from the adapter's first item, so the check does not depend on
		// which news the server ranks first.
		opened(YDNewsDetailFrame.class, "id", ((New) list.getAdapter().getItem(0)).id);

		// With the field empty the button acts as cancel and closes the screen.
		type(search, R.id.a_search_edit, "");
		search.findViewById(R.id.a_search_button).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void newsSearchPagesOnInTheKindPickedFromTheNoResultPanel() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("pageType", "news")).setup().get();
		// The full-width colon finds no news. The audio search picked from the panel returns a
		// first page of 15, and scrolling to the end loads 2 more.
		type(search, R.id.a_search_edit, "：");
		search.findViewById(R.id.a_search_button).performClick();
		waitFor(() -> "暂无相关内容！".equals(ShadowToast.getTextOfLatestToast()));
		search.findViewById(R.id.a_search_noresult_findvoice).performClick();
		scrollToEnd(rows(search, R.id.a_search_listview, 15));
		rows(search, R.id.a_search_listview, 17);
	}

	@Test
	public void audioSearchPagesOnAndIsPlayedAgainFromHistory() throws Exception {
		signedIn("lin");
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("pageType", "voice")).setup().get();
		type(search, R.id.a_search_edit, "：");
		search.findViewById(R.id.a_search_button).performClick();
		// The audio search gives 15 rows at first, and scrolling to the end adds 2 more for 17 in
		// all.
		ListView list = rows(search, R.id.a_search_listview, 15);
		scrollToEnd(list);
		rows(search, R.id.a_search_listview, 17);

		// Opening an audio result while signed in puts it in the voice history, whose only row
		// then opens it again.
		list.getAdapter().getView(0, null, list).performClick();
		opened(VoiceDetailActivity.class, "id", "1011");
		rows(more("from", "voice"), R.id.Video_more, 1).getAdapter().getView(0, null, null).performClick();
		opened(VoiceDetailActivity.class, "id", "1011");
	}
}
