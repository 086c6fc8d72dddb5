/*
 * Binds a list of Zone cities to single-line rows that show each city name. Rows reuse their
 * TextView through a Horlder kept in the view tag. The province name given at construction is
 * added to the intent on every tap.
 */
package com.cy666.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cy666.activity.R;
import com.cy666.fragment.DetailsModifi;
import com.cy666.model.Zone;

import java.util.List;

/**
 * Lists cities. Tapping one opens DetailsModifi with the city's id and name, its province and the
 * "Updata" tag.
 */
public class CityAdapter extends BaseAdapter{
			List<Zone> list = null;
			LayoutInflater mInflater = null;
			Context context;
			String ProId="";
			/**
			 * Province is fixed per adapter, so every city row forwards the same province name.
			 */
			String Province="";
			
			public CityAdapter(Context context,List<Zone> cityZone,String ProId,String Province){
				mInflater = LayoutInflater.from(context);
				this.list = cityZone;
				this.context = context;
				this.ProId = ProId;
				this.Province = Province;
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
				// The row position serves as the item id.
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				TextView tv = null;
				// A new row stores its TextView in a Horlder; a recycled row reads that TextView
				// back from the tag instead of searching the layout again.
				if(convertView == null){
					convertView = mInflater.inflate(R.layout.item_province, null);
					tv = (TextView) convertView.findViewById(R.id.item_province_tv);
					convertView.setTag(new Horlder(tv));
				}else {
					Horlder h = (Horlder) convertView.getTag();
					tv = h.tv;
					
				}
				tv.setText(list.get(position).getName());
				// Selecting a city opens the details editor with the chosen city
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent=new Intent(context,DetailsModifi.class);
						// The listener is attached again on every bind because a recycled view may
						// now stand for a different position.
						intent.putExtra("CityId", list.get(position).getId());
						intent.putExtra("CityName", list.get(position).getName());
						intent.putExtra("tag", "Updata");
						intent.putExtra("Province", Province);
						context.startActivity(intent);
					}
				});
				
				return convertView;
			}
			
			/**
			 * Holds the row's TextView so that recycled rows skip the lookup.
			 */
			class Horlder{
				
				private TextView tv;
				
				public Horlder(TextView tv){
					this.tv = tv;
				}
			}
			
			
			
	}
