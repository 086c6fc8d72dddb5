/*
 * Lists the cities of one province so the user can choose one. The "tag" extra picks between two
 * modes. With "location", the "city" extra is "province-city": the city part is shown and the
 * province part is looked up. With "other", the extra is a province name and the located-city row
 * is hidden. A worker thread finds the province id by matching names in Data.getShen(), loads
 * Data.getShi() for it and posts the list. The handler either binds a CityAdapter with ProId and
 * Province, or shows a toast and finishes when no cities came back.
 */
package com.cy666.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;
import com.cy666.adapter.CityAdapter;
import com.cy666.model.Data;
import com.cy666.model.Zone;

import java.util.List;

public class Details_Modifi_CitySelect extends Cy666Activity {
	private View TopBack;
	private TextView TopTitle;
	private TextView location;
	private ListView listview;
	private View locationView;

	/**
	 * Raw "city" extra; it is read on both the main thread and the worker thread.
	 */
	String user_location = "";
	String Province = "";
	private List<Zone> cityZone = null;
	private List<Zone> proZone = null;
	/**
	 * initInfo calls equals on this value, so the launching intent must supply "tag".
	 */
	String tag = "";
	/**
	 * Set on the worker thread by the name match and read in the handler; the message is sent
	 * after the write. With no match it keeps its initial value.
	 */
	String ProId = "";
	/**
	 * SUCCESS and FAIL come from the located path, OTHER_SUCS and OTHER_FAIL from the "other"
	 * path.
	 */
	private final int SUCCESS = 200;
	private final int FAIL = 201;
	private final int OTHER_SUCS = 202;
	private final int OTHER_FAIL = 203;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_details_modificity_cityselect);
		init();
	}

	private void init() {
		findView();
		initTop();
		initInfo();
	}

	private void initInfo() {
		// 获取传来的信息
		Intent intent = getIntent();
		user_location = intent.getStringExtra("city");
		tag = intent.getStringExtra("tag");
		if (tag.equals("location")) {
			// For "P-C" this shows "C"; index 1 needs a '-', which the "location" tag implies.
			location.setText(user_location.split("-")[1]);
			getLocaCityZone();
		} else if (tag.equals("other")) {
			locationView.setVisibility(View.GONE);
			// In "other" mode the whole extra is the province name, so it is used as Province
			// without splitting.
			Province = user_location;
			getOtherCityZone();
		}

		// Opens DetailsModifi and closes this screen; in "other" mode the row is hidden, so this
		// listener is only reachable in "location" mode.
		locationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Details_Modifi_CitySelect.this,
						DetailsModifi.class);
				startActivity(intent);
				finish();
			}
		});
	}

	// 获取其他地区的城市
	private void getOtherCityZone() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				proZone = Data.getShen();
				// Exact name match; the first province with that name wins and ends the loop.
				for (Zone pz : proZone) {
					if (user_location.equals(pz.getName())) {
						ProId = pz.getId();
						break;
					}
				}
				cityZone = Data.getShi(ProId);
				// A null or empty city list is reported as OTHER_FAIL, which closes the screen.
				if (cityZone != null && cityZone.size() > 0) {
					Message.obtain(handler, OTHER_SUCS, cityZone)
							.sendToTarget();
				} else {
					Message.obtain(handler, OTHER_FAIL).sendToTarget();
				}
			}
		}).start();
	}

	// 获取定位的当前城市
	private void getLocaCityZone() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				proZone = Data.getShen();
				// For "P-C" the province name is "P"; it is stored in the field so the handler can
				// pass it to CityAdapter.
				Province = user_location.split("-")[0];
				for (Zone pz : proZone) {
					if (Province.equals(pz.getName())) {
						ProId = pz.getId();
						break;
					}
				}
				// Only when this check passes is either message sent; otherwise nothing reaches
				// the handler and the list stays empty.
				if (ProId != null) {
					cityZone = Data.getShi(ProId);
					if (cityZone != null && cityZone.size() > 0) {
						Message.obtain(handler, SUCCESS, cityZone)
								.sendToTarget();
					} else {
						Message.obtain(handler, FAIL).sendToTarget();
					}
				}
			}
		}).start();
	}

	// 数据填充
	Handler handler = new Handler() {
		// Runs on the main thread. SUCCESS and OTHER_SUCS build the same adapter; FAIL and
		// OTHER_FAIL share the same toast-and-finish.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCESS:
				listview.setAdapter(new CityAdapter(
						Details_Modifi_CitySelect.this, (List<Zone>) msg.obj,
						ProId, Province));
				break;
			case FAIL:
				Toast.makeText(Details_Modifi_CitySelect.this, "网络繁忙，请重试",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case OTHER_SUCS:
				listview.setAdapter(new CityAdapter(
						Details_Modifi_CitySelect.this, (List<Zone>) msg.obj,
						ProId, Province));
				break;
			case OTHER_FAIL:
				Toast.makeText(Details_Modifi_CitySelect.this, "网络繁忙，请重试",
						Toast.LENGTH_SHORT).show();
				finish();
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

	private void findView() {
		TopBack = findViewById(R.id.top_rl_back);
		TopTitle = (TextView) findViewById(R.id.top_center);
		location = (TextView) findViewById(R.id.modificity_selected_location);
		locationView = findViewById(R.id.f_details_modificity_rl_selected);
		listview = (ListView) findViewById(R.id.modificity_cityselect_listview);
	}

}
