package com.cy666.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.cy666.activity.R;

/**
 * 收不到验证码: help on a missing SMS code, width × height pixels, closed by its button.
 */
public class Dialog_can_not_receive extends Dialog {

	public Dialog_can_not_receive(Context context, int theme, int width, int height) {
		super(context, theme);
		setContentView(R.layout.dialog_can_not_receive_ok_code);
		getWindow().setLayout(width, height);
		findViewById(R.id.connot_yzm_but).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
