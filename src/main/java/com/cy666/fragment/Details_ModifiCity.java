/*
 * Region picker that shows three things: the region the caller passed in, the region found by
 * LocationService, and a list of all provinces. The province list is loaded on a worker thread.
 * All view updates go through one Handler: message 0 binds the province list, 1 shows the located
 * "province-city" text, and 2 shows that there is no location. Tapping the located text returns
 * RESULT_OK with the text in a "city" extra. Tapping the passed-in region row opens
 * Details_Modifi_CitySelect with "city" and "tag" extras.
 */
package com.cy666.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;
import com.cy666.adapter.provinceAdapter;
import com.cy666.model.Data;
import com.cy666.model.Zone;
import com.cy666.service.LocationService;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class Details_ModifiCity extends Cy666Activity {
	private View TopBack;
	private TextView TopTitle;
	private TextView location;
	private TextView Pro_Selected;
	private View Pro_Selected2;

	private ListView listview;

	/**
	 * Written on the worker thread and also passed inside message 0, which is what the handler
	 * actually uses.
	 */
	private List<Zone> shenZone = null;
	private String city = "";
	private String province = "";
	private String ProId = "";
	/**
	 * Tag sent to Details_Modifi_CitySelect when the passed-in value contains a '-'.
	 */
	String tag = "location";
	/**
	 * First holds the launching intent; the click listeners then overwrite it with new intents.
	 */
	private Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_details_modificity);
		init();

	}

	private void init() {
		// findview must run first, because initTop and initInfo use the views it looks up.
		findview();
		initTop();
		initInfo();
	}

	private void initInfo() {
		intent = getIntent();
		// "location" has the form "province-city" and only the text before the first '-' is shown,
		// so "A-B" shows "A". A null or empty value hides the row, which has no city to open.
		final String cityName = intent.getStringExtra("location");
		if (cityName != null && !"".equals(cityName)) {
			Pro_Selected.setText(cityName.split("-")[0]);
		} else {
			Pro_Selected2.setVisibility(View.GONE);
		}
		LogUtils.e(LocationService.getLocation() + "        1111");
		// 定位到的当前省市
		if (LocationService.getLocation() != null) {
			province = LocationService.getProvince();
			city = LocationService.getCity();
			// Posted, not applied directly, so the text is set when the main looper reaches the
			// message after onCreate.
			Message.obtain(handler, 1, province + "-" + city).sendToTarget();
			LogUtils.e(province + "   " + city);
		} else {
			Message.obtain(handler, 2).sendToTarget();
		}
		Pro_Selected2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				intent = new Intent();
				intent.setClass(Details_ModifiCity.this,
						Details_Modifi_CitySelect.class);
				// Details_Modifi_CitySelect splits this on '-' and reads index 1, so a value without
				// a '-' goes with tag "other", which takes it as a province name.
				intent.putExtra("city", cityName);
				intent.putExtra("tag", cityName.contains("-") ? tag : "other");
				startActivity(intent);
			}
		});
		setListView();
	}

	private void setListView() {
		// Data.getShen() runs off the main thread, and its result returns through the handler
		// because the adapter must be set on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				shenZone = Data.getShen();
				Message.obtain(handler, 0, shenZone)
						.sendToTarget();
			}
		}).start();
	}

	/**
	 * Created while the activity is built on the main thread, so it is bound to the main looper
	 * and may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				listview.setAdapter(new provinceAdapter(
						Details_ModifiCity.this, (List<Zone>) msg.obj));
				break;
			case 1:
				final String locations = (String) msg.obj;
				location.setText(locations);
				// "-" is what two empty parts join to, so that value stays unclickable.
				if (locations != null && !"-".equals(locations)) {
					location.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							intent = new Intent();
							intent.putExtra("city", locations);
							// The "city" extra carries the joined "province-city" string shown in
							// the location view.
							setResult(RESULT_OK, intent);
							finish();
						}
					});
				}
				break;
			case 2:
				location.setText("无定位信息");
				break;
			default:
				break;
			}
		}
	};

	private void initTop() {
		TopTitle.setText("选择地区");
		TopBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void findview() {
		TopBack = findViewById(R.id.top_rl_back);
		TopTitle = (TextView) findViewById(R.id.top_center);
		location = (TextView) findViewById(R.id.modificity_localtion);
		Pro_Selected = (TextView) findViewById(R.id.modificity_selected);
		Pro_Selected2 = findViewById(R.id.modificity_rl_selected);
		listview = (ListView) findViewById(R.id.modificity_pro_listview);
	}
}
