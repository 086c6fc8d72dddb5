/*
 * Drives VideoDetail and VoiceDetailActivity against the server. It covers loading an item by id,
 * commenting on it and liking comments, liking and collecting the item, sharing and playing, and
 * what a guest, a missing id or a failed load leads to. The static helpers are shared by the
 * tests. started() takes the next started intent off the application's queue, so each call sees a
 * newer one. comment() must run before firstComment() reads the new row.
 */
package com.cy666.activity.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy666.ServerTestCase;
import com.cy666.activity.Login;
import com.cy666.activity.R;
import com.cy666.model.UserData;
import com.cy666.net.Web;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The video and audio detail screens: load, comments, likes, favourites, share and play. */
public class DetailTest extends ServerTestCase {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the view and waits for the toast that the server's answer brings. */
	static void clickFor(View v, String toast) throws Exception {
		// Resetting first keeps a toast with the same text left over from an earlier step from
		// ending the wait at once.
		ShadowToast.reset();
		v.performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	static int resId(Drawable d) {
		// Robolectric records the resource a drawable was made from, so the icons are compared by
		// resource id.
		return shadowOf(d).getCreatedFromResId();
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The praise label of the first comment, once one has come. */
	static TextView firstComment(Activity a, int id) throws Exception {
		final LinearLayout list = (LinearLayout) a.findViewById(id);
		waitFor(() -> list.getChildCount() > 0);
		// The praise label of row 0 shows the like count in brackets and carries the like icon as
		// its left compound drawable.
		return (TextView) list.getChildAt(0).findViewById(R.id.item_comment_praise_);
	}

	/**
	 * Posts a comment once the screen's own load of the comments has had time to come back (a later
	 * reply would clear the list after the comment is added); the field is cleared when the server has
	 * taken it.
	 */
	static void comment(Activity a, int field, int submit, String text) throws Exception {
		// Five rounds of a 100 ms sleep followed by a main-looper idle give the load reply about
		// half a second to be delivered.
		for (int i = 0; i < 5; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		type(a, field, text);
		a.findViewById(submit).performClick();
		// An emptied field is the sign waited for, so this returns once the comment has been
		// accepted.
		waitFor(() -> text(a, field).isEmpty());
	}

	/** Plays through the notice dialog: its left button opens the link in the browser. */
	static void play(Activity a, String url) {
		a.findViewById(R.id.w_player_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.video_audio_dialog_sure).performClick();
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(url, view.getDataString());
	}

	@Test
	public void videoDetail() throws Exception {
		final VideoDetail d = Robolectric.buildActivity(VideoDetail.class, new Intent().putExtra("id", "1001")).setup().get();
		// The title arrives with the reply, so it is waited for before anything else is checked.
		waitFor(() -> text(d, R.id.video_detail_title).startsWith("创业成长"));
		assertEquals("播放 :1", text(d, R.id.video_detail_play_number));
		// With no comments yet the label reads 抢沙发; after the first comment, as checked below, it
		// reads 评论.
		assertEquals("抢沙发", text(d, R.id.qianglou));
		d.findViewById(R.id.g_top_detail_praise).performClick();
		// A like while signed out starts Login.
		assertEquals(Login.class.getName(), started().getComponent().getClassName());

		signedIn("zhao");
		comment(d, R.id.video_audio_message, R.id.video_audio_submit, "讲得好");
		TextView praise = firstComment(d, R.id.video_audio_comment_list);
		assertEquals("评论", text(d, R.id.qianglou));
		assertEquals("共1条", text(d, R.id.video_audio_pinglun_number));
		// Each click on the comment's praise toggles this user's like: from 0 to 1 with the yellow
		// icon, then back to 0.
		praise.performClick();
		waitFor(() -> "(1)".equals(praise.getText().toString()));
		assertEquals(R.drawable.praise_small_yellow, resId(praise.getCompoundDrawables()[0]));
		praise.performClick();
		waitFor(() -> "(0)".equals(praise.getText().toString()));

		// Each pair of clicks sets and then clears the like and then the favourite, and each step
		// is confirmed by its toast.
		clickFor(d.findViewById(R.id.g_top_detail_praise), "点赞成功");
		clickFor(d.findViewById(R.id.g_top_detail_praise), "赞已取消");
		clickFor(d.findViewById(R.id.g_top_detail_shoucang), "恭喜你！收藏成功！");
		clickFor(d.findViewById(R.id.g_top_detail_shoucang), "已取消收藏！");

		// Drops any intent still queued, so the next call returns the share intent.
		started();
		d.findViewById(R.id.g_top_detail_share).performClick();
		assertEquals(Intent.ACTION_CHOOSER, started().getAction());
		play(d, "http://media.example/play/1001.html");
	}

	@Test
	public void voiceDetail() throws Exception {
		signedIn("qian");
		VoiceDetailActivity d = Robolectric.buildActivity(VoiceDetailActivity.class, new Intent().putExtra("id", "1011")).setup().get();
		waitFor(() -> text(d, R.id.voice_detail_title).equals("空中课堂：创业第1课"));
		assertEquals("抢沙发", text(d, R.id.voice_audio_comment));
		comment(d, R.id.voice_detail_message, R.id.voice_detail_submit, "受益匪浅");
		TextView praise = firstComment(d, R.id.voice_detail_comment_lists);
		// The voice screen puts the count into its comment label as well as into 共1条.
		assertEquals("评论(1)", text(d, R.id.voice_detail_comment));
		assertEquals("共1条", text(d, R.id.voice_detail_pinglun_number));
		praise.performClick();
		waitFor(() -> "(1)".equals(praise.getText().toString()));

		// Opened again, the comment shows that this user likes it.
		final VoiceDetailActivity again = Robolectric.buildActivity(VoiceDetailActivity.class, new Intent().putExtra("id", "1011")).setup().get();
		TextView liked = firstComment(again, R.id.voice_detail_comment_lists);
		assertEquals("(1)", liked.getText().toString());
		assertEquals("评论(1)", text(again, R.id.voice_detail_comment));
		// The icon is waited for rather than asserted at once, because it may be set after the
		// row's count is shown.
		waitFor(() -> R.drawable.praise_small_yellow == resId(liked.getCompoundDrawables()[0]));

		// These icons belong to the first screen, d, not to again.
		ImageView like = (ImageView) d.findViewById(R.id.top_dianzan), collect = (ImageView) d.findViewById(R.id.top_latest);
		clickFor(like, "点赞成功");
		assertEquals(R.drawable.voice_parse_success, resId(like.getDrawable()));
		clickFor(like, "取消点赞");
		assertEquals(R.drawable.voice_parse_fail, resId(like.getDrawable()));
		clickFor(collect, "恭喜你！收藏成功！");
		assertEquals(R.drawable.voice_shoucang_success, resId(collect.getDrawable()));
		clickFor(collect, "已取消收藏！");
		assertEquals(R.drawable.voice_shoucang_fail, resId(collect.getDrawable()));
		play(d, "http://media.example/audio/1011.mp4");

		// Signed out, liking a comment or commenting opens Login.
		UserData.setUser(null);
		// liked and the message field both belong to again, which was opened while signed in; with
		// the user now cleared, both still lead to Login.
		liked.performClick();
		assertEquals(Login.class.getName(), started().getComponent().getClassName());
		type(again, R.id.voice_detail_message, "好");
		again.findViewById(R.id.voice_detail_submit).performClick();
		assertEquals(Login.class.getName(), started().getComponent().getClassName());
	}
	@Test
	public void commentLikesCountOncePerUserAndErrorsAreShown() throws Exception {
		signedIn("sun");
		final VideoDetail d = Robolectric.buildActivity(VideoDetail.class, new Intent().putExtra("id", "1002")).setup().get();
		waitFor(() -> !text(d, R.id.video_detail_title).equals("标题"));
		comment(d, R.id.video_audio_message, R.id.video_audio_submit, "第一");
		TextView mine = firstComment(d, R.id.video_audio_comment_list);
		mine.performClick();
		waitFor(() -> "(1)".equals(mine.getText().toString()));

		signedIn("li");
		VideoDetail other = Robolectric.buildActivity(VideoDetail.class, new Intent().putExtra("id", "1002")).setup().get();
		TextView theirs = firstComment(other, R.id.video_audio_comment_list);
		// li sees sun's like in the count, and li's two clicks take it to 2 and back to 1, so each
		// user's like is counted once and removed on its own.
		assertEquals("(1)", theirs.getText().toString());
		theirs.performClick();
		waitFor(() -> "(2)".equals(theirs.getText().toString()));
		theirs.performClick();
		waitFor(() -> "(1)".equals(theirs.getText().toString()));

		// Text made only of whitespace is refused with a toast straight after the click.
		type(other, R.id.video_audio_message, "  ");
		other.findViewById(R.id.video_audio_submit).performClick();
		assertEquals("请输入要评论的内容", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// Id 9999 is expected to be unknown to the server, which answers with the not-found toast.
		Robolectric.buildActivity(VideoDetail.class, new Intent().putExtra("id", "9999")).setup();
		waitFor(() -> "该内容不存在！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void likeAndCommentBeforeTheDetailsHaveLoaded() throws Exception {
		signedIn("wang");
		String host = Web.host;
		// Pointing Web at port 1 of the local host makes the first load fail; the loading dialog
		// is waited away before the real host is restored.
		Web.setHost("127.0.0.1:1");
		VideoDetail d = Robolectric.buildActivity(VideoDetail.class, new Intent().putExtra("id", "1001")).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		Web.setHost(host);
		// A like still succeeds even though the details never loaded.
		clickFor(d.findViewById(R.id.g_top_detail_praise), "点赞成功");
		type(d, R.id.video_audio_message, "讲得好");
		d.findViewById(R.id.video_audio_submit).performClick();
		// A comment, however, is met with the network-error toast straight after the click.
		assertEquals("网络异常，请重试！", ShadowToast.getTextOfLatestToast());
	}
}
