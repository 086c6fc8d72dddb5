package com.cy666.activity.account;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cy666.activity.R;
import com.cy666.widget.VoipDialog;

/**
 * A title, a message and two buttons. A press runs that button's listener (if any) and closes the
 * dialog.
 */
public class CustomDialog extends VoipDialog {

	public CustomDialog(String title, String message, Context context, String leftText, String rightText,
			View.OnClickListener left, View.OnClickListener right) {
		super(R.layout.community_custom_dialog, message, context, leftText, rightText, left, right);
		((TextView) findViewById(R.id.dialog_title)).setText(title);
	}
}
