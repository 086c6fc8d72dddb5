/*
 * Loads one news item by its int id from the get_news_info action and shows its title, its date
 * with its source, and its content. The star icon shows whether the logged-in user has collected
 * it. Views come from @ViewInject fields that ViewUtils.inject fills, which must run after
 * setContentView and before any field is used. Tapping the star sends the collection action. One
 * request both collects and uncollects, and the reply's message decides which icon to show. A
 * guest's tap opens Login instead.
 */
package com.cy666.activity.news;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cy666.activity.Cy666Activity;
import com.cy666.activity.Login;
import com.cy666.activity.R;
import com.cy666.model.New;
import com.cy666.model.UserData;
import com.cy666.net.NewWebAPI;
import com.cy666.net.WebRequestCallBack;
import com.cy666.util.Util;
import com.cy666.widget.CustomProgressDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 资讯详情：显示一条资讯（extra id 为 int），登录用户可收藏、取消收藏
 */
public class YDNewsDetailFrame extends Cy666Activity {
	@ViewInject(R.id.ydnews_detail_title)
	private TextView title;
	@ViewInject(R.id.ydnews_detail_date)
	private TextView date;
	@ViewInject(R.id.ydnews_detail_content)
	private TextView content;
	@ViewInject(R.id.g_top_detail_shoucang)
	private ImageView shoucang;// 收藏

	/**
	 * -1 when the intent carries no id; requests are still sent with that value.
	 */
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_ydnews_detail);
		// Fills the annotated fields from the layout just set; until this runs they are null.
		ViewUtils.inject(this);
		bindLeftListener();
		setCenterText("资讯详情");
		id = getIntent().getIntExtra("id", -1);
		shoucang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collect();
			}
		});
		initData();
	}

	/**
	 * 加载资讯；登录时带上 userid，回复的 Ucollection 说明是否已收藏
	 */
	private void initData() {
		// For a guest the userid part is empty, so the request carries only the news id.
		String user = UserData.getUser() == null ? "" : "&userid=" + UserData.getUser().getUserId();
		final CustomProgressDialog cpd = CustomProgressDialog.showProgressDialog(this, "加载中...");
		NewWebAPI.getNewInstance().getYda360WebRequest("/ydnewsjson.asp?action=get_news_info&newsid=" + id + user, new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				super.success(result);
				// An empty reply is reported as a network error before any parsing.
				if (Util.isNull(result)) {
					Util.show("网络异常，请重试！");
					return;
				}
				JSONObject json = JSON.parseObject(result.toString());
				// getIntValue gives 0 for a missing code, which counts as a failure and shows the
				// message.
				if (200 != json.getIntValue("code")) {
					Util.show(json.getString("message"));
					return;
				}
				New news = JSON.parseObject(json.getString("result"), New.class);
				title.setText(news.title);
				// Only the part of newDate before its first space is kept, followed by a space and
				// the source.
				date.setText(news.newDate.split(" ")[0] + " " + news.new_from);
				content.setText(news.content);
				// Only Ucollection equal to 1 shows the collected icon; any other value shows the
				// uncollected one.
				shoucang.setImageResource(1 == news.Ucollection ? R.drawable.newsdatail_shoucang_ok : R.drawable.newsdatail_shoucang_no);
			}

			@Override
			public void requestEnd() {
				super.requestEnd();
				cpd.dismiss();
			}
		});
	}

	/**
	 * 收藏与取消收藏是同一个请求，回复的 message 说明是哪一个
	 */
	private void collect() {
		// A guest is told to log in and sent to Login, and no collection request is sent.
		if (UserData.getUser() == null) {
			Util.show("请先登录");
			intentActivity(Login.class);
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id + "");
		map.put("userid", UserData.getUser().getUserId());
		map.put("userno", UserData.getUser().getUserNo());
		// No progress dialog and no requestEnd override here; the icon changes only when a reply
		// arrives.
		NewWebAPI.getNewInstance().getYda360Request("/ydnewsjson.asp?action=collection", map, new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				super.success(result);
				JSONObject json = Util.isNull(result) ? null : JSON.parseObject(result.toString());
				if (json == null || 200 != json.getIntValue("code")) {
					Util.show("网络异常，请重试！");
				} else if (json.getString("message").contains("取消")) {
					Util.show("已取消收藏！");
					shoucang.setImageResource(R.drawable.newsdatail_shoucang_no);
				} else {
					Util.show("恭喜你！收藏成功！");
					shoucang.setImageResource(R.drawable.newsdatail_shoucang_ok);
				}
			}
		});
	}
}
