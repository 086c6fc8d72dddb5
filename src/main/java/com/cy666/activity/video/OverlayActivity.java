/*
 * Shows the overlay layout and closes the screen when its root view is clicked, so the overlay
 * dismisses itself without any other control.
 */
package com.cy666.activity.video;

import android.os.Bundle;
import android.view.View;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;

public class OverlayActivity extends Cy666Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_audio_overlay);

		findViewById(R.id.overlay_root).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
