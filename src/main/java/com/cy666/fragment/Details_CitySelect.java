/*
 * Lets the user pick a province, then a city, and returns the city's name and id to the caller.
 * The province list comes from Data.getShen(). The city list for the first province is loaded at
 * start. Each later province tap replaces it with the cities from Data.getShi() for the tapped
 * province. A city tap highlights the row, sets the result with RESULT_CODE and closes the
 * activity. provinceView and cityView remember the last highlighted row of each list, so its
 * background can be reset to white when another row is tapped.
 */
package com.cy666.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;
import com.cy666.adapter.BaseMallAdapter;
import com.cy666.model.Data;
import com.cy666.model.Zone;
import com.cy666.util.Util;
import com.cy666.widget.CustomProgressDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

public class Details_CitySelect extends Cy666Activity {
	/**
	 * Kept as a field so provinceItemClick can turn a tapped position back into its Zone.
	 */
	private BaseMallAdapter<Zone> provinceAdapter;
	/**
	 * Replaced on every province change, so cityItemClick always reads the adapter currently shown
	 * in cityList.
	 */
	private BaseMallAdapter<Zone> cityAdapter;

	@ViewInject(R.id.city_province)
	private ListView provinceList;

	@ViewInject(R.id.city_city)
	private ListView cityList;

	/**
	 * The caller must compare resultCode with 10001 rather than RESULT_OK.
	 */
	public static final int RESULT_CODE = 10001;

	/**
	 * Last highlighted province row; starts null, so the first tap has nothing to reset.
	 */
	private View provinceView;
	private View cityView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_details_city_select);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		Util.initTop(this, "选择城市", Integer.MIN_VALUE, null);
		// Data is read synchronously on this thread, so the dialog is cancelled again before init
		// returns.
		CustomProgressDialog cpd = CustomProgressDialog.showProgressDialog(this,
				"正在加载省份...");
		List<Zone> sheng = Data.getShen();
		provinceList.setAdapter(provinceAdapter = new BaseMallAdapter<Zone>(
				R.layout.item_city, this, sheng) {
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent, Zone t) {
				getCacheView(R.id.catalog).setVisibility(View.GONE);
				getCacheView(R.id.hotel_count).setVisibility(View.GONE);
				// The row's view is tagged with the zone id.
				setText(R.id.city_name, t.getName()).setTag(t.getId());
				return convertView;
			}
		});
		// Fills the city list for the first province so the right-hand list is not empty before
		// any tap.
		initCityData(provinceAdapter.getItem(0).getId());

		cpd.cancel();
		cpd.dismiss();
	}

	/**
	 * Builds a new adapter on each call instead of changing the old one's list; the dialog opens
	 * and closes within the same call.
	 */
	private void initCityData(String zoneId) {
		CustomProgressDialog cpd = CustomProgressDialog.showProgressDialog(this,
				"正在获取城市...");
		List<Zone> cityDataList = Data.getShi(zoneId);
		cityAdapter = new BaseMallAdapter<Zone>(R.layout.item_city, this,
				cityDataList) {
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent, Zone t) {
				getCacheView(R.id.catalog).setVisibility(View.GONE);
				getCacheView(R.id.hotel_count).setVisibility(View.GONE);
				setText(R.id.city_name, t.getName()).setTag(t.getId());
				return convertView;
			}
		};

		cityList.setAdapter(cityAdapter);
		cpd.cancel();
		cpd.dismiss();
	}

	@OnItemClick(value = R.id.city_province)
	public void provinceItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (provinceView != null) {
			provinceView.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		view.setBackgroundColor(Color.parseColor("#f0f0f0"));
		provinceView = view;
		// Reloads the city list for the tapped province, and the city highlight state is not
		// cleared here.
		initCityData(provinceAdapter.getItem(position).getId());
	}

	@OnItemClick(value = R.id.city_city)
	public void cityItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (cityView != null) {
			cityView.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		view.setBackgroundColor(Color.parseColor("#f0f0f0"));
		cityView = view;
		// The caller receives "name" and "id" extras, built by getResultIntent from the tapped
		// city's Zone.
		setResult(RESULT_CODE,
				getResultIntent(cityAdapter.getItem(position)));
		finish();
	}

	private Intent getResultIntent(Zone zone) {
		Intent intent = new Intent();
		intent.putExtra("name", zone.getName());
		intent.putExtra("id", zone.getId());
		return intent;
	}
}
