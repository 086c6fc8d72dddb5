/*
 * Wraps SimpleAdapter and keeps the same list it was given, so addView can append the next page to
 * it and redraw.
 */
package com.cy666.activity.share;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/** 会员列表：每行显示会员的几项，翻页时加上下一页。 */
public class MemberAdapterListener extends SimpleAdapter {
	private final List<Map<String, String>> data;

	public MemberAdapterListener(Context context, List<Map<String, String>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.data = data;
	}

	/**
	 * Appends to the list SimpleAdapter reads, so the new rows appear once notifyDataSetChanged
	 * runs.
	 */
	public void addView(List<Map<String, String>> more) {
		data.addAll(more);
		notifyDataSetChanged();
	}
}
