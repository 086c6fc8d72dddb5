package com.cy666.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * Base of the community adapters: shows the caller's list itself, so changes to that list show
 * after notifyDataSetChanged().
 */
@SuppressWarnings("rawtypes")
public abstract class NewBaseAdapter extends BaseAdapter {

	protected Context context;
	protected List list;
	protected LayoutInflater inflater;

	public NewBaseAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
