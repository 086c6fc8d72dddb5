/*
 * Shows each item's toString() in an item_note_allnote row. The list starts empty, and setList
 * swaps in the caller's list.
 */
package com.cy666.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy666.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部记事：每行显示一条记事。
 */
public class Note_AllNoteAdapter extends NewBaseAdapter {

	public Note_AllNoteAdapter(Context context) {
		super(context, new ArrayList());
	}

	/**
	 * Keeps the caller's list itself rather than a copy, then redraws.
	 */
	public void setList(List list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of this layout is cast to TextView when the row is filled, so it must be
			// one.
			convertView = inflater.inflate(R.layout.item_note_allnote, parent, false);
		}
		((TextView) convertView).setText(getItem(position).toString());
		return convertView;
	}
}
