/*
 * Fetches the logged-in user's application records of one type from /getRequestRecord in a
 * background task. Each record is shown with its name, state and date. The type depends on which
 * extra is present, checked in the order "qddl", "cyds", then "1111". A row whose state is 待审核
 * shows a quit button that sends the record's id to /quitRequest. Whatever that reply, it is shown
 * and load() runs again, so the list is fetched anew after each withdrawal.
 */
package com.cy666.activity.bus;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;
import com.cy666.adapter.BaseMallAdapter;
import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.net.Web;
import com.cy666.task.IAsynTask;
import com.cy666.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请记录：登录用户的某类申请和它们的状态，待审核的可以撤消。
 * 附带的键 "qddl"（城市总监）、"cyds"（创业大使）选出那一类，其他（"1111"）是其余各类。
 */
public class WebSiteRequestRecordFrame extends Cy666Activity {
	private String type;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_website_request_record_frame);
		Util.initTop(this, "申请记录", Integer.MIN_VALUE, null);
		// Only the presence of an extra counts, not its value; an intent with both keys is treated
		// as "qddl".
		type = getIntent().hasExtra("qddl") ? "qddl" : getIntent().hasExtra("cyds") ? "cyds" : "1111";
		listView = Util.getListView(R.id.website_request_list, this);
		load();
	}

	private void load() {
		Util.asynTask(this, "正在获取您的申请记录...", new IAsynTask() {
			@Override
			public Serializable run() {
				User u = UserData.getUser();
				// The records are copied into an ArrayList, which is Serializable, as run() must
				// return.
				return new ArrayList<JSONObject>(new Web("/getRequestRecord", "userid=" + u.getUserId() + "&md5Pwd="
						+ u.getMd5Pwd() + "&type=" + type).getList(JSONObject.class));
			}

			@SuppressWarnings("unchecked")
			@Override
			public void updateUI(Serializable runData) {
				List<JSONObject> data = (List<JSONObject>) runData;
				// An empty or null result still gets a new adapter below, which clears rows from
				// an earlier load; BaseMallAdapter skips a null list.
				if (data == null || data.isEmpty()) {
					Util.show("您还没有申请记录！", WebSiteRequestRecordFrame.this);
				}
				listView.setAdapter(new BaseMallAdapter<JSONObject>(R.layout.item_website_request_record_frame_list_item,
						WebSiteRequestRecordFrame.this, data) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent, final JSONObject item) {
						setText(R.id.website_list_item_type, item.getString("name"));
						setText(R.id.website_list_item_status, item.getString("state"));
						setText(R.id.website_list_item_date, item.getString("date"));
						View quit = getCacheView(R.id.website_list_item_quit);
						// Set on every bind because rows are recycled: a row that showed the
						// button for a pending record must hide it for the next one.
						quit.setVisibility("待审核".equals(item.getString("state")) ? View.VISIBLE : View.GONE);
						// A new listener on each bind, so the button withdraws the record now
						// shown in that row, not the one it first held.
						quit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								quit(item.getString("id"));
							}
						});
						// convertView was already inflated and tagged by BaseMallAdapter, so it is
						// returned as it is.
						return convertView;
					}
				});
			}
		});
	}

	private void quit(final String id) {
		Util.asynTask(this, "正在撤消申请...", new IAsynTask() {
			@Override
			public Serializable run() {
				User u = UserData.getUser();
				return new Web("/quitRequest", "userid=" + u.getUserId() + "&md5Pwd=" + u.getMd5Pwd() + "&id=" + id).getPlan();
			}

			@Override
			public void updateUI(Serializable runData) {
				Util.show("success".equals(runData) ? "申请已撤消。" : runData + "", WebSiteRequestRecordFrame.this);
				// Reloads whether or not the withdrawal succeeded, so each row's state comes from
				// the server again.
				load();
			}
		});
	}
}
