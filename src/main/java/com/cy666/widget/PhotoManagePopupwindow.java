/*
 * Shows a two-row menu for an album, dropped below an anchor view. The first row opens
 * SetNewPhotoActivity with the album info, and the second makes ll visible and switches the grid
 * adapter into its display mode; either choice then dismisses the popup. The back and menu keys
 * also dismiss it.
 */
package com.cy666.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cy666.activity.R;
import com.cy666.adapter.PhotoGridviewAdapter;
import com.cy666.community.SetNewPhotoActivity;
import com.cy666.model.AlbumsInfo;
import com.cy666.util.Util;

import java.io.Serializable;

/**
 * 相册管理的dialog
 */
public class PhotoManagePopupwindow extends PopupWindow {
	private Context context;
	private String[] items = { "编辑相册", "管理照片"};
	private View anchor;

	@SuppressWarnings("deprecation")
	public PhotoManagePopupwindow(Context context, View anchor, final AlbumsInfo info, final PhotoGridviewAdapter adapter, final View ll) {
		super(context);
		this.context = context;
		this.anchor = anchor;
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.f_community_custom_list_popupwindow, null);
		// Adds one row per entry of items. The click switch relies on index matching the order of
		// items, so reordering items means reordering the cases.
		for (int i = 0; i < items.length; i++) {
			TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.f_community_custom_dialog_list_item, null);
			tv.setText(items[i]);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, Util.dpToPx(0.5f), 0, 0);
			tv.setLayoutParams(params);
			view.addView(tv);
			// A per-row copy of i, since the click listener runs later and needs to know which row
			// was tapped.
			final int index = i;
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View vw) {
					switch (index) {
					case 0://编辑相册
						Util.showIntent(context, SetNewPhotoActivity.class, new String[]{"info"}, new Serializable[]{info});
						break;
					case 1://管理照片
						ll.setVisibility(View.VISIBLE);
						adapter.setDisplay(true);
						// Rebinds the grid so the display flag set just above is applied to its
						// rows.
						adapter.notifyDataSetChanged();
						break;
					}
					dismiss();
				}
			});
		}

		setAnimationStyle(R.style.set_popup_animation);
		setWidth(Util.dpToPx(170F));
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// An empty background together with outside touch lets taps outside the popup dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		// Needed so the content view receives the key events handled below.
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN ) {
	                switch (keyCode) {
	                case KeyEvent.KEYCODE_BACK:
	                	dismiss();
	                    break;
	   
	                case KeyEvent.KEYCODE_MENU:
	                	dismiss();
	                    return true;
	                }
	            }
				// Every key event is reported as handled, so no key goes further while the popup
				// has focus.
				return true;
			}
		});
	}

	public void show() {
		// Anchored directly below the anchor with no offset.
		showAsDropDown(anchor, 0, 0);
	}

}
