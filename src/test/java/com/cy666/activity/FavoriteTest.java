/*
 * Tests the favourite star of the news detail screen and the MyFavorite screen's lists against the
 * test server. news opens a detail screen and waits for its title, icon reads which drawable
 * resource the star shows, and collect clicks the star and waits for a given toast. For the list
 * tests, favourites are created directly through Web collection requests that carry the signed-in
 * user's id and number; this happens before MyFavorite is built so that its first load sees them.
 * ListsTest.rows waits for row counts, and MainTabsTest.opened checks which screen a click
 * started.
 */
package com.cy666.activity;

import static com.cy666.activity.MainTabsTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cy666.ServerTestCase;
import com.cy666.activity.news.YDNewsDetailFrame;
import com.cy666.activity.video.VideoDetail;
import com.cy666.activity.video.VoiceDetailActivity;
import com.cy666.model.UserData;
import com.cy666.net.Web;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The news detail's favourite, and MyFavorite's lists, filter, rows and deletion. */
public class FavoriteTest extends ServerTestCase {

	static YDNewsDetailFrame news(int id) throws Exception {
		final YDNewsDetailFrame d = Robolectric.buildActivity(YDNewsDetailFrame.class, new Intent().putExtra("id", id)).setup().get();
		// The title loads asynchronously, so the wait ends once it starts with 创业政策解读.
		waitFor(() -> ListsTest.text(d, R.id.ydnews_detail_title).startsWith("创业政策解读"));
		return d;
	}

	static int icon(YDNewsDetailFrame d) {
		// getCreatedFromResId gives the resource the star's drawable was made from, so its state
		// can be compared with R.drawable ids.
		return shadowOf(((ImageView) d.findViewById(R.id.g_top_detail_shoucang)).getDrawable()).getCreatedFromResId();
	}

	static void collect(YDNewsDetailFrame d, String toast) throws Exception {
		// Resetting first keeps a toast left by an earlier click from meeting the wait.
		ShadowToast.reset();
		d.findViewById(R.id.g_top_detail_shoucang).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void newsDetailCollectsAndUncollects() throws Exception {
		YDNewsDetailFrame guest = news(1);
		assertEquals("2015-04-01 创业政策", ListsTest.text(guest, R.id.ydnews_detail_date));
		// A guest's click on the star starts Login instead of collecting anything.
		guest.findViewById(R.id.g_top_detail_shoucang).performClick();
		opened(Login.class, null, null);

		signedIn("he");
		YDNewsDetailFrame d = news(1);
		assertEquals(R.drawable.newsdatail_shoucang_no, icon(d));
		collect(d, "恭喜你！收藏成功！");
		assertEquals(R.drawable.newsdatail_shoucang_ok, icon(d));
		// A freshly built screen for the same news item shows the star as collected, so that state
		// is not held only by the screen that made it.
		d = news(1);
		assertEquals(R.drawable.newsdatail_shoucang_ok, icon(d));
		collect(d, "已取消收藏！");
		assertEquals(R.drawable.newsdatail_shoucang_no, icon(d));
	}

	@Test
	public void myFavoriteListsFiltersOpensAndDeletes() throws Exception {
		signedIn("luo");
		// User suffix added to each collection request. The requests collect news 2, video 1001
		// and audio 1011.
		String user = "&userid=luo&userno=" + UserData.getUser().getUserNo();
		new Web("/ydnewsjson.asp?action=collection", "id=2" + user).getPlan();
		new Web("/ydvideojson.asp?action=collection", "id=1001" + user).getPlan();
		new Web("/ydvideojson.asp?action=collection", "id=1011" + user).getPlan();

		MyFavorite f = Robolectric.buildActivity(MyFavorite.class).setup().get();
		// The all list holds all three, and each kind's list holds one. The news list starts
		// hidden while the all list is shown.
		final ListView all = ListsTest.rows(f, R.id.myfavorite_all_list, 3);
		ListView news = ListsTest.rows(f, R.id.myfavorite_news_list, 1);
		ListsTest.rows(f, R.id.myfavorite_video_list, 1);
		ListsTest.rows(f, R.id.myfavorite_voice_list, 1);
		assertEquals(View.GONE, news.getVisibility());

		// Newest first: the audio, the video, the news item.
		all.getAdapter().getView(0, null, all).performClick();
		opened(VoiceDetailActivity.class, "id", "1011");
		all.getAdapter().getView(1, null, all).performClick();
		opened(VideoDetail.class, "id", "1001");
		all.getAdapter().getView(2, null, all).performClick();
		opened(YDNewsDetailFrame.class, "id", 2);

		// The top_screen filter opens a popup, and its news entry swaps the news list in for the
		// all list.
		f.findViewById(R.id.top_screen).performClick();
		shadowOf(f.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_topscreen_pop_zixun).performClick();
		assertEquals(View.VISIBLE, news.getVisibility());
		assertEquals(View.GONE, all.getVisibility());
		// A long press on a news row asks to delete it, and opens nothing.
		assertTrue(news.getAdapter().getView(0, null, news).performLongClick());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// In the all list the news item is row 2, so confirming deletion there drops all to 2 rows
		// and empties the news list.
		all.getAdapter().getView(2, null, all).performLongClick();
		ShadowToast.reset();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> all.getAdapter().getCount() == 2 && "已取消收藏！".equals(ShadowToast.getTextOfLatestToast()));
		ListsTest.rows(f, R.id.myfavorite_news_list, 0);
	}

	@Test
	public void deletingTheLastVideoEmptiesTheVideoTab() throws Exception {
		signedIn("ma");
		new Web("/ydvideojson.asp?action=collection", "id=1001&userid=ma&userno=" + UserData.getUser().getUserNo()).getPlan();
		MyFavorite f = Robolectric.buildActivity(MyFavorite.class).setup().get();
		ListsTest.rows(f, R.id.myfavorite_video_list, 1);
		ListView all = ListsTest.rows(f, R.id.myfavorite_all_list, 1);
		all.getAdapter().getView(0, null, all).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// rows itself polls, so no separate wait is needed for the deletion to empty the video
		// list.
		ListsTest.rows(f, R.id.myfavorite_video_list, 0);
	}
}
