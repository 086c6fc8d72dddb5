/*
 * Opens the audio detail screen for id 1011 and polls until the top bar's left text shows that
 * lesson's title, which comes from the test server.
 */
package com.cy666.activity;

import android.content.Intent;
import android.widget.TextView;

import com.cy666.ServerTestCase;
import com.cy666.activity.video.VoiceDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class Cy666ActivityTest extends ServerTestCase {

	@Test
	public void leftTextOfTheTopBarShowsWhatTheScreenSets() throws Exception {
		final VoiceDetailActivity d = Robolectric.buildActivity(VoiceDetailActivity.class, new Intent().putExtra("id", "1011")).setup().get();
		waitFor(() -> ((TextView) d.findViewById(R.id.top_back_text)).getText().toString().equals("空中课堂：创业第1课"));
	}
}
