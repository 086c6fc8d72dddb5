/*
 * addHeaderView only stores the view; it takes effect at the next setAdapter, which wraps the
 * adapter so position 0 returns the header and each later position p shows item p-1. With no
 * header stored, the adapter is used unwrapped.
 */
package com.cy666.gridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 带头部的 GridView：addHeaderView 的视图占第一格，其后是 setAdapter 的格子。
 */
public class GridViewWithHeaderAndFooter extends GridView {
	private View header;

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v) {
		header = v;
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		if (header == null) {
			super.setAdapter(adapter);
			return;
		}
		final BaseAdapter wrapper = new BaseAdapter() {
			public int getCount() {
				// One extra cell for the header.
				return adapter.getCount() + 1;
			}

			public Object getItem(int position) {
				return position == 0 ? header : adapter.getItem(position - 1);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Inner rows get a null convertView and are rebuilt each time; position 3 asks the
				// inner adapter for its item 2.
				return position == 0 ? header : adapter.getView(position - 1, null, parent);
			}
		};
		// Inner data changes are forwarded so the wrapped grid refreshes too.
		adapter.registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				wrapper.notifyDataSetChanged();
			}
		});
		super.setAdapter(wrapper);
	}
}
