/*
 * Shows a message and two labelled buttons in a styled dialog. The public constructor delegates to
 * a protected one that takes the layout, so a subclass can supply another layout. That layout must
 * have the same ids: dialog_text, dialog_left and dialog_right.
 */
package com.cy666.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cy666.activity.R;

/**
 * A message with two buttons. A press runs that button's listener (if any) and closes the dialog.
 */
public class VoipDialog extends Dialog {

	public VoipDialog(String message, Context context, String leftText, String rightText,
			View.OnClickListener left, View.OnClickListener right) {
		this(R.layout.voip_dialog, message, context, leftText, rightText, left, right);
	}

	/**
	 * The layout has to be set before the findViewById calls below, which look inside it.
	 */
	protected VoipDialog(int layout, String message, Context context, String leftText, String rightText,
			View.OnClickListener left, View.OnClickListener right) {
		super(context, R.style.CustomDialog);
		setContentView(layout);
		((TextView) findViewById(R.id.dialog_text)).setText(message);
		bind((Button) findViewById(R.id.dialog_left), leftText, left);
		bind((Button) findViewById(R.id.dialog_right), rightText, right);
	}

	/**
	 * The wrapper captures the listener at construction; pressing the button runs it if it is not
	 * null, then closes the dialog either way.
	 */
	private void bind(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dismiss();
			}
		});
	}
}
