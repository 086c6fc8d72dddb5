/*
 * Backs a favorites list whose rows show a picture, a title and a content text, each read from an
 * entry as a map. Entries are added with setList and removed with clear, and each call is followed
 * by a refresh of the list view.
 */
package com.cy666.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy666.activity.R;
import com.cy666.model.FavoriteData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFavoriteAdapter extends BaseAdapter {
	List<FavoriteData> list = new ArrayList<FavoriteData>();
	/**
	 * A single holder field that is reassigned on every getView call; it only carries the current
	 * row's views between statements.
	 */
	Holder h = null;
	Map map = new HashMap();
	Context context;

	public MyFavoriteAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Appends list2 to the adapter's existing entries rather than replacing them, so call clear
	 * first to show only the new ones.
	 */
	public void setList(List<FavoriteData> list2) {
		this.list=list;
		list.addAll(list2);
		this.notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		this.notifyDataSetChanged();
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
		if(convertView==null){
			h=new Holder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_myfavorite, null);
			h.pic=(ImageView)convertView.findViewById(R.id.item_myfavorite_pic);
			h.title=(TextView)convertView.findViewById(R.id.item_myfavorite_title);
			h.content=(TextView) convertView.findViewById(R.id.item_myfavorite_content);
			convertView.setTag(h);

		}else{
			h=(Holder) convertView.getTag();
		}
		// Each entry is read as a Map keyed by pic, title and content; a missing title or content
		// key throws NullPointerException on toString.
		map=(Map)list.get(position);
		h.pic.setImageBitmap((Bitmap) map.get("pic"));
		h.title.setText(map.get("title").toString());
		h.content.setText(map.get("content").toString());
		return convertView;
	}

	public class Holder {
		private ImageView pic;
		private TextView title;
		private TextView content;

	}

}
