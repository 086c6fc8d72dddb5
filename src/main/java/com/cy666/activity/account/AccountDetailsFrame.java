/*
 * Shows a paged list of account transactions for the logged-in user. init reads the "parentName"
 * and "childrenName" extras to set the title and the stored-card account number, loads page 1, and
 * loads the next page each time the list comes to rest with its last row visible. bind picks a
 * server path from the "userKey" extra and fetches up to 20 Stored records off the UI thread.
 * updateUI turns them into row maps that either create the adapter or are appended to it, so the
 * page counter and the adapter carry state between calls.
 */
package com.cy666.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.AbsListView;
import android.widget.ListView;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;
import com.cy666.model.Stored;
import com.cy666.model.UserData;
import com.cy666.net.Web;
import com.cy666.task.IAsynTask;
import com.cy666.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountDetailsFrame extends Cy666Activity {

	/**
	 * 1-based page counter shared by the scroll listener and bind; it grows by one before each
	 * further request.
	 */
	private int page = 1;
	private Intent intent = null;
	private ListView accountInfo = null;

	private AccountDetailsAdapter adapter = null;
	boolean isFoot = false;
	/**
	 * Stays "2" unless childrenName is exactly "账户1明细"; it only matters for the "sto" key, where
	 * it replaces enumType=0 in the query.
	 */
	private String gwkNumer = "2";// 购物卡明细的账户类型，默认账户2

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_account_details);
		init();
	}

	private void init() {
		intent = getIntent();
		String parentValue = intent.getStringExtra("parentName");
		// 明细的值
		String childrenName = this.intent.getStringExtra("childrenName");
		if ("账户1明细".equals(childrenName)) {
			gwkNumer = "1";
			Util.initTop(this, "购物卡账户1明细", Integer.MIN_VALUE, null);
		} else if ("账户2明细".equals(childrenName)) {
			gwkNumer = "2";
			Util.initTop(this, "购物卡账户2明细", Integer.MIN_VALUE, null);
		} else {
			Util.initTop(this, parentValue + "明细", Integer.MIN_VALUE, null);
		}

		// bind reads getUser().getUserId() directly, so the list and its loading are set up only
		// when a user is present; otherwise the login prompt is shown instead.
		if (UserData.getUser() != null) {
			accountInfo = Util.getListView(R.id.accountDetailsView, this);
			intent = getIntent();
			bind(page);
			accountInfo.setOnScrollListener(new AbsListView.OnScrollListener() {

				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Fires when scrolling stops with the final row visible: with 20 rows loaded,
					// a last visible position of 19 equals count 20 minus 1, so page 2 is
					// requested.
					if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
						page++;
						bind(page);
					}
				}

				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// True once the visible window reaches the end of the data, e.g. first 15 plus
					// 5 visible equals 20 total.
					boolean isLast = firstVisibleItem + visibleItemCount == totalItemCount;
					if (isLast) {
						isFoot = true;
					}
				}
			});
		} else {
			Util.doLogin("请先登录！", this);
		}
	}

	// 加载流水
	private void bind(final int page) {
		// Shared query: 20 rows per page and enumType=0. The "sto" branch rewrites enumType to
		// gwkNumer, so this exact substring must stay in the string.
		final String url = "userid=" + UserData.getUser().getUserId() + "&md5Pwd=" + UserData.getUser().getMd5Pwd() + "&pageSize=20&page=" + page + "&enumType=0";
		final String parentValue = intent.getStringExtra("parentName");
		final String userKey = intent.getStringExtra("userKey");
		Util.asynTask(this, "正在获取您的帐户信息...", new IAsynTask() {

			public Serializable run() {
				Web w = null;

				// An unknown or missing userKey returns null, which updateUI reports as an invalid
				// account type.
				if ("bus".equals(userKey)) {
					w = new Web("/getBusinessAccount", url);
				} else if ("rec".equals(userKey)) {
					w = new Web("/getRechargeAccount", url);
				} else if ("cp".equals(userKey)) {
					w = new Web("/getLotteryAccount", url);
				} else if ("rai".equals(userKey)) {
					w = new Web("/getInterestsAccount", url);
				} else if ("han".equals(userKey)) {
					w = new Web("/getHandselAccount", url);
				} else if ("sto".equals(userKey)) {
					/* 购物卡账户1明细 购物卡账户2明细 需要做区分 */
					w = new Web("/getStoredAccount", url.replaceFirst("&enumType=0", "&enumType=" + gwkNumer));
				} else if ("sb".equals(userKey)) {
					w = new Web("/getSBDetailList", url);

				} else if ("pho".equals(userKey)) {
					w = new Web(Web.getPhoneAccount, url);
				} else if ("zcb".equals(userKey)) {
					w = new Web("/getZCBDetailList", url);
				} else if ("tixian".equals(userKey)) {
					w = new Web("/doTXDetails", url);
				} else {
					return null;
				}

				HashMap<String, Object> m = new HashMap<String, Object>();

				// The list is wrapped in a HashMap because the task result must be Serializable
				// and HashMap is.
				List<Stored> list = w.getList(Stored.class);

				m.put("list", list);
				return m;
			}

			public void updateUI(Serializable data) {
				if (data == null) {
					Util.show("无效的帐户类型...", AccountDetailsFrame.this);
					return;
				}

				HashMap<String, ?> m = (HashMap<String, ?>) data;
				List<Stored> list = (List<Stored>) m.get("list");
				// A null or empty page leaves the adapter untouched and only shows the "no more"
				// message built from parentName.
				if (list != null && list.size() != 0) {
					List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < list.size(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("date", list.get(i).getDate());
						map.put("type", list.get(i).getType());
						// Income goes under "money" and balance under "bann"; the adapter reads
						// rows by these keys.
						map.put("money", list.get(i).getIncome());
						map.put("desc", list.get(i).getDetail());
						map.put("bann", list.get(i).getBalance());
						dataList.add(map);
					}
					// The first non-empty page builds the adapter with the screen width in pixels.
					// Later pages go through addChildren, so rows already loaded stay in place.
					if (adapter == null) {
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						int screenW = dm.widthPixels;
						adapter = new AccountDetailsAdapter(AccountDetailsFrame.this, dataList, screenW);
						accountInfo.setAdapter(adapter);
					} else
						adapter.addChildren(dataList);
				} else {
					Util.show("您没有更多的" + parentValue + "明细", AccountDetailsFrame.this);
				}
			}
		});
	}

}
