/*
 * A styled dialog from its own layout whose title and content views are filled after construction
 * through setTitle and setContent. Both buttons close it; the sure button first runs whatever
 * listener setLeft last stored.
 */
package com.cy666.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cy666.activity.R;

/**
 * A notice before a video or audio opens elsewhere: 确定 runs the left listener, 取消 only closes.
 */
public class VideoAudioDialog extends Dialog {

	/**
	 * The listener is read at press time, not when the button is bound, so setLeft may be called
	 * before or after show().
	 */
	private View.OnClickListener left;

	public VideoAudioDialog(Context context) {
		super(context, R.style.CustomDialog);
		setContentView(R.layout.d_video_audio_dialog);
		findViewById(R.id.video_audio_dialog_sure).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (left != null) {
					left.onClick(v);
				}
				dismiss();
			}
		});
		findViewById(R.id.video_audio_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Because String is more specific than CharSequence, a call with a String picks this overload
	 * and sets the layout's title view, not the window title.
	 */
	public void setTitle(String title) {
		((TextView) findViewById(R.id.video_audio_dialog_title)).setText(title);
	}

	public void setContent(String content) {
		((TextView) findViewById(R.id.video_audio_dialog_content)).setText(content);
	}

	public void setLeft(View.OnClickListener left) {
		this.left = left;
	}
}
