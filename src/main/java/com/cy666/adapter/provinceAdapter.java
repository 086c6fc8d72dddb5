/*
 * Lists province zones by name, using the list, inflater and context that CityAdapter holds.
 * Tapping a row starts Details_Modifi_CitySelect with the province name as "city" and "other" as
 * "tag".
 */
package com.cy666.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy666.activity.R;
import com.cy666.fragment.Details_Modifi_CitySelect;
import com.cy666.model.Zone;

import java.util.List;

/**
 * Lists provinces. Tapping one opens Details_Modifi_CitySelect with its name and the "other" tag.
 */
public class provinceAdapter extends CityAdapter {

	public provinceAdapter(Context context, List<Zone> shenZone) {
		// The two empty strings go to CityAdapter's constructor; nothing in this class reads them.
		super(context, shenZone, "", "");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the layout_ attributes on the row's root are not
			// applied.
			convertView = mInflater.inflate(R.layout.item_province, null);
		}
		((TextView) convertView.findViewById(R.id.item_province_tv)).setText(list.get(position).getName());
		// The listener is replaced on each bind, so a recycled row opens the province it now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, Details_Modifi_CitySelect.class);
				intent.putExtra("city", list.get(position).getName());
				intent.putExtra("tag", "other");
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
