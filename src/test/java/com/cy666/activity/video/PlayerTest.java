/*
 * Checks two screens started from a banner link, with no server involved. VideoAllScreen shows a
 * title, toggles its bar on taps and hands a result back when it is closed. OverlayActivity closes
 * when tapped. Only the first test installs the Unprepared shadow, through its @Config.
 */
package com.cy666.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.cy666.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

/** The screens that only a banner link starts: the full-screen player and the overlay. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/** A VideoView whose media is not prepared yet answers -1 for its duration, as the framework's does. */
	@Implements(VideoView.class)
	public static class Unprepared extends ShadowVideoView {
		@Implementation
		@Override
		protected int getDuration() {
			// The first test's screen therefore always sees an unprepared duration, even after
			// onPrepared has been fired.
			return -1;
		}
	}

	@Test
	@Config(shadows = Unprepared.class)
	public void fullScreenPlayerTogglesItsBarsAndHandsBackThePosition() throws Exception {
		Intent i = new Intent().putExtra("path", "http://media.example/video/1001.mp4").putExtra("title", "创业成长").putExtra("index", 0);
		// The controller is kept so that the screen can be destroyed at the end.
		ActivityController<VideoAllScreen> controller = Robolectric.buildActivity(VideoAllScreen.class, i).setup();
		VideoAllScreen player = controller.get();
		assertEquals("创业成长", ((TextView) player.findViewById(R.id.w_video_alls_title)).getText().toString());
		View bar = player.findViewById(R.id.w_video_alls_rl_player_bar);
		// Each tap on the video area flips the bar, first to GONE and then back to VISIBLE.
		player.findViewById(R.id.w_rl_video).performClick();
		assertEquals(View.GONE, bar.getVisibility());
		player.findViewById(R.id.w_rl_video).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());

		// The prepared listener is fired by hand with a null player, which puts the screen into
		// its playing state before it is closed.
		shadowOf((VideoView) player.findViewById(R.id.w_video_alls_video)).getOnPreparedListener().onPrepared(null);
		player.findViewById(R.id.w_video_alls_back).performClick();
		assertTrue(player.isFinishing());
		// Closing through back sets RESULT_OK with back=yes before the screen finishes.
		assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
		assertEquals("yes", shadowOf(player).getResultIntent().getStringExtra("back"));
		// Closed while playing, the screen polls the progress no more.
		controller.destroy();
		assertFalse(player.handler.hasCallbacks(player.run));
	}

	@Test
	public void overlayClosesOnATap() {
		OverlayActivity overlay = Robolectric.buildActivity(OverlayActivity.class).setup().get();
		// A tap anywhere on overlay_root is enough to finish the overlay.
		overlay.findViewById(R.id.overlay_root).performClick();
		assertTrue(overlay.isFinishing());
	}
}
