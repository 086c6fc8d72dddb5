package com.cy666.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy666.util.BitmapUtils;

/**
 * A list adapter over its own copy of the rows. Each row is inflated from itemLayout; while
 * getView(position, convertView, parent, item) binds a row, setText, setImage and getCacheView act
 * on that row's views.
 */
public abstract class BaseMallAdapter<T> extends BaseAdapter {

	private final int itemLayout;
	private final LayoutInflater inflater;
	private final List<T> data = new ArrayList<T>();
	private int lastAddCount;
	private View currentRow;

	public BaseMallAdapter(int itemLayout, Context context, List<T> list) {
		this.itemLayout = itemLayout;
		this.inflater = LayoutInflater.from(context);
		if (list != null) {
			add(list);
		}
	}

	/** Binds item to the row convertView (already inflated) and returns the row. */
	public abstract View getView(int position, View convertView, ViewGroup parent, T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(itemLayout, parent, false);
			convertView.setTag(new SparseArray<View>());
		}
		currentRow = convertView;
		return getView(position, convertView, parent, getItem(position));
	}

	/** A view of the row being bound, looked up once per row. */
	@SuppressWarnings("unchecked")
	public View getCacheView(int id) {
		SparseArray<View> views = (SparseArray<View>) currentRow.getTag();
		View view = views.get(id);
		if (view == null) {
			view = currentRow.findViewById(id);
			views.put(id, view);
		}
		return view;
	}

	public View setText(int id, String text) {
		TextView view = (TextView) getCacheView(id);
		view.setText(text);
		return view;
	}

	/** Loads url into the row's ImageView; an empty url leaves it without a picture. */
	public ImageView setImage(int id, String url) {
		ImageView view = (ImageView) getCacheView(id);
		BitmapUtils.loadBitmap(url, view);
		return view;
	}

	public ImageView setImage(int id, String url, int width, int height) {
		ImageView view = (ImageView) getCacheView(id);
		BitmapUtils.loadBitmap(url, view, width, height);
		return view;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Appends the rows; getLastAddCount() then tells how many came, so callers know if a page was full. */
	public void add(List<T> list) {
		data.addAll(list);
		lastAddCount = list.size();
	}

	public int getLastAddCount() {
		return lastAddCount;
	}

	public void clear() {
		data.clear();
	}

	public void remove(int position) {
		data.remove(position);
	}

	/** Redraws the list after add, clear or remove. */
	public void updateUI() {
		notifyDataSetChanged();
	}
}
