/*
 * Lists favorite items from a snapshot of FavoriteData entries, showing each entry's picture,
 * title and content in a row layout chosen by the caller. Row views are recycled through a Horlder
 * tag that keeps the three child views found when the row was inflated.
 */
package com.cy666.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy666.activity.Main;
import com.cy666.activity.R;
import com.cy666.model.FavoriteData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends BaseAdapter {
	Context context=null;
	List<FavoriteData> list = new ArrayList<FavoriteData>();
	File cache=null;
	int item;

	/**
	 * Copies the given entries into the adapter's own list, so later changes to the caller's list
	 * do not reach the adapter; the entries must be FavoriteData. item_myfavorite is the layout
	 * resource inflated for each row.
	 */
	public MainAdapter(Main main, List list,int item_myfavorite, File cache) {
		context = main;
		item = item_myfavorite;
		this.list.addAll(list);

		this.cache=cache;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv;
		TextView title,content;
	
		if (convertView == null) {
			// Inflating against parent with attachToRoot false keeps the layout's own LayoutParams
			// without adding the row to the parent yet.
			convertView = LayoutInflater.from(context).inflate(item, parent, false);
			 iv = (ImageView) convertView.findViewById(R.id.item_myfavorite_pic);
			 title = (TextView) convertView.findViewById(R.id.item_myfavorite_title);
			 content = (TextView) convertView.findViewById(R.id.item_myfavorite_content);
			 convertView.setTag(new Horlder(iv, title,content));
		} else {
			Horlder h = (Horlder) convertView.getTag();
			iv=h.iv;
			title=h.title;
			content=h.content;
			
		}

		content.setText(list.get(position).getContent());
		title.setText(list.get(position).getTitle());
		// The bitmap is set directly from the entry, so the picture must already be decoded in
		// memory.
		iv.setImageBitmap(list.get(position).getPic());
		return convertView;
	}

	class Horlder {
		private   ImageView iv;
		private TextView title;
		private TextView content;
	
		public Horlder( ImageView iv, TextView title, TextView content){  
			this. iv= iv;
			this.title = title;
			this.content = content;
		}
	}

}
