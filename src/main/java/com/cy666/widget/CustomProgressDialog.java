/*
 * Builds a centered, cancelable loading dialog whose image plays a frame animation, optionally
 * with a message, and showProgressDialog creates, labels and shows one in a single call.
 */
package com.cy666.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy666.activity.R;

public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog customProgressDialog = new CustomProgressDialog(
				context, R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.g_view_progress_dialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		startLoadingAnimation(customProgressDialog);
		customProgressDialog.setCancelable(true);

		return customProgressDialog;
	}

	private static void startLoadingAnimation(CustomProgressDialog pd) {
		if (pd == null) {
			return;
		}
		// The image's background must be an AnimationDrawable or this cast throws.
		ImageView imageView = (ImageView) pd.findViewById(R.id.c_loading_img);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();

		animationDrawable.start();
	}

	/**
	 * Acts on the pd argument, not on this, and skips the text if the layout lacks the message
	 * view.
	 */
	public CustomProgressDialog setMessage(CustomProgressDialog pd,
			String strMessage) {
		TextView tvMsg = (TextView) pd.findViewById(R.id.c_tv_loadingmsg);

		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}

		return pd;
	}

	public static CustomProgressDialog showProgressDialog(Context context,
			String strMessage) {
		CustomProgressDialog pd = createDialog(context);
		pd.setMessage(pd, strMessage);

		// Any exception from show is swallowed, so the dialog is returned even if it never
		// appeared.
		try {
			pd.show();
		} catch (Exception e) {
			// Ignore
		}

		return pd;
	}

}
