package com.cy666.activity.account;

import android.content.Context;
import android.view.View;

import com.cy666.activity.R;
import com.cy666.widget.VoipDialog;

public class VoipPhoneUtils {

	/** Asks the message with an OK button and, when cancelText is given, a cancel button; either listener may be null. */
	public static void showIntent(String message, Context context, String okText, String cancelText,
			View.OnClickListener ok, View.OnClickListener cancel) {
		VoipDialog dialog = new VoipDialog(message, context, okText, cancelText, ok, cancel);
		if (cancelText == null) {
			dialog.findViewById(R.id.dialog_right).setVisibility(View.GONE);
		}
		dialog.show();
	}
}
