/*
 * Shows a paged list of members of the kind chosen by the "typeId" intent extra, plus header
 * counts for both kinds and their total. onCreate loads page 1 through bind and starts
 * getZhaoshangTuijian once. Scrolling to the last row while the list is idle increments pageNo and
 * calls bind again, which appends rows to the shared adapter. Both loaders call "/getAllUser" in a
 * background run() and apply the result in updateUI. The count loader calls itself once for the
 * other type, so the total is written only after both counts are known.
 */
package com.cy666.activity.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cy666.activity.Login;
import com.cy666.activity.R;
import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.model.UserInfo;
import com.cy666.net.Web;
import com.cy666.task.IAsynTask;
import com.cy666.util.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberFrame extends Activity {
	@ViewInject(R.id.my_tuijian)
	private TextView my_tuijian;
	@ViewInject(R.id.my_zhaoshang)
	private TextView my_zhaoshang;
	@ViewInject(R.id.all_count)
	private TextView all_count;

	/**
	 * Last fetched count for type "1"; zhaoshang below holds the count for type "2", and the total
	 * adds the two.
	 */
	private int tuijian;
	private int zhaoshang;
	private Handler handler = new Handler();
	/**
	 * Starts at 1 and only grows, when a scroll reaches the end of the list.
	 */
	private int pageNo = 1;
	/**
	 * Set by onScroll once the last row comes into view, and never cleared afterwards.
	 */
	boolean isFoot = false;
	/**
	 * Built from the first non-empty page; later pages are appended through addView.
	 */
	private MemberAdapterListener adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_member_frame);
		ViewUtils.inject(this);
		init();
		// init has already sent the user to Login, and the setup below would read the missing
		// user.
		if (UserData.getUser() == null)
			return;
		Util.initTop(this, "会员管理", Integer.MIN_VALUE, null);
		final ListView listView = (ListView) this.findViewById(R.id.member);
		listView.setCacheColorHint(0);
		listView.setAlwaysDrawnWithCacheEnabled(true);
		// 获取跳转的不同页面
		final String type = this.getIntent().getStringExtra("typeId");
		// Only "1" gets the first title; any other value is treated as the second kind.
		String title = type.equals("1") ? "推荐会员" : "招商会员";
		Util.initTop(this, title, Integer.MIN_VALUE, null);
		bind(listView, pageNo, type);
		getZhaoshangTuijian(type, 0);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动停止且最后一项可见时加载下一页
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& isFoot) {
					// The last row sits at getCount() - 1, so with 15 rows loaded this checks for
					// position 14.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// 更新列表
						pageNo++;
						bind(listView, pageNo, type);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 最后一条可见
				if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
					isFoot = true;
				}
			}
		});
	}

	/**
	 * Fetches page pageNo of 15 members of the given type, then maps userId, name, olevel and date
	 * onto four row views.
	 */
	public void bind(final ListView listView, final int pageNo, final String type) {

		Util.asynTask(this, "数据加载中....", new IAsynTask() {
			@Override
			public void updateUI(Serializable runData) {
				@SuppressWarnings("unchecked")
				List<Map<String, String>> data = (List<Map<String, String>>) ((HashMap<String, Serializable>) runData)
						.get("dataResult");
				// An empty page leaves the adapter unchanged and shows a message, even though
				// pageNo has already advanced.
				if (data != null && data.size() != 0) {
					if (adapter == null) {
						adapter = new MemberAdapterListener(MemberFrame.this,
								data, R.layout.item_member_item, new String[] {
										"userId", "name", "olevel", "date" },
								new int[] { R.id.member_name, R.id.rname,
										R.id.rlevel, R.id.date });

						listView.setAdapter(adapter);

					} else {
						adapter.addView(data);
					}

				} else {
					Util.show("对不起，没有找到更多数据！", MemberFrame.this);
				}
			}

			@Override
			public Serializable run() {
				User u = UserData.getUser();
				Web web = new Web("/getAllUser", "userid=" + u.getUserId()
						+ "&md5Pwd=" + u.getMd5Pwd() + "&type=" + type
						+ "&pageSize=15&page=" + pageNo);
				List<UserInfo> lu = web.getList(UserInfo.class);
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				if (lu != null && !(lu.size() == 0)) {
					for (UserInfo ui : lu) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("userId", ui.getUserid());
						map.put("sex", ui.getSex());
						map.put("name", ui.getName());
						// For types other than "1", a display level is chosen in this order: a
						// level containing 代理 or 城市, then a shop type containing 级 or 钻, then
						// 联盟商家, and otherwise 普通会员.
						if (!"1".equals(type)) {
							String level = ui.getLevel();
							String shopType = ui.getShopType();
							String rLevel;
							if (level.contains("代理") || level.contains("城市")) {
								rLevel = level;
							} else if (shopType.contains("级")
									|| shopType.contains("钻")) {
								rLevel = shopType;
							} else if ("联盟商家".equals(shopType)) {
								rLevel = "联盟商家";
							} else if ("VIP会员".equals(level)) {
								rLevel = "普通会员";
							} else {
								rLevel = "普通会员";
							}
							map.put("level", rLevel);
						} else {
							map.put("level", ui.getLevel());
						}
						// olevel is the value the row shows: the member level for type "1", the
						// shop type for any other type.
						if ("1".equals(type)) {
							map.put("olevel", ui.getLevel());
						} else {
							map.put("olevel", ui.getShopType());
						}
						map.put("shopType", ui.getShopType());
						map.put("date", ui.getDate());
						map.put("uid", ui.getUserid());
						map.put("phone", ui.getPhone());
						list.add(map);
					}
				}

				// Wrapped under "dataResult" because updateUI reads the list from that key.
				HashMap<String, List<Map<String, String>>> result = new HashMap<String, List<Map<String, String>>>();
				result.put("dataResult", list);
				return result;
			}
		});
	}

	public void setAdapter(final ListView listView, final MemberAdapterListener ma) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listView.setAdapter(ma);
			}
		});
	}

	/**
	 * With no logged-in user, this shows a message, opens Login and finishes the activity.
	 */
	public void init() {
		if (UserData.getUser() == null) {
			Util.showIntent("对不起，您还没有登录。", this, Login.class);
			finish();
		}
	}

	/**
	 * state 0 marks the first call, which then fetches the other type with state 1. For example, 3
	 * users of type "1" and then 5 of type "2" show 合计：8人.
	 */
	private void getZhaoshangTuijian(final String type, final int state) {
		Util.asynTask(this, "数据加载中....", new IAsynTask() {
			@Override
			public void updateUI(Serializable runData) {
				@SuppressWarnings("unchecked")
				List<UserInfo> data = (List<UserInfo>) ((HashMap<String, Serializable>) runData)
						.get("dataResult");

				// A null list leaves the counts unchanged and stops the chain before the total is
				// written.
				if (data != null) {

					if (type.equals("2")) {
						my_zhaoshang.setText(data.size() + "人");
						zhaoshang = data.size();
						if (state == 0)
							getZhaoshangTuijian("1", 1);
					}
					if (type.equals("1")) {
						my_tuijian.setText(data.size() + "人");
						tuijian = data.size();
						if (state == 0)
							getZhaoshangTuijian("2", 1);
					}

					if (state == 1) {
						all_count.setText("合计：" + (tuijian + zhaoshang) + "人");
					}
				}

			}

			@Override
			public Serializable run() {
				User u = UserData.getUser();
				Web web = new Web("/getAllUser", "userid=" + u.getUserId()
						+ "&md5Pwd=" + u.getMd5Pwd() + "&type=" + type
						+ "&pageSize=999999999&page=" + 1);
				List<UserInfo> lu = web.getList(UserInfo.class);
				HashMap<String, List<UserInfo>> result = new HashMap<String, List<UserInfo>>();
				result.put("dataResult", lu);
				return result;

			}
		});
	}

}
