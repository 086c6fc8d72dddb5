/*
 * Lists a user's photo albums and fetches them again on every resume, so an album created in
 * SetNewPhotoActivity appears on return. With a "userId" extra the list belongs to that user, and
 * editing controls appear only if that id matches the logged-in user. Without the extra it shows
 * the logged-in user's own albums. The adapter shares the list that getAlbums refills.
 */
package com.cy666.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cy666.activity.R;
import com.cy666.adapter.AlbumsAdapter;
import com.cy666.community.activity.BaseActivity;
import com.cy666.model.AlbumsInfo;
import com.cy666.model.UserData;
import com.cy666.net.NewWebAPI;
import com.cy666.net.WebRequestCallBack;
import com.cy666.util.AnimeUtil;
import com.cy666.util.JsonUtil;
import com.cy666.util.Util;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.f_details_community_find_listview2)
public class SetPhotoActivity extends BaseActivity {
	/**
	 * Defaults to true, so a screen opened without a "userId" extra treats the albums as the
	 * user's own.
	 */
	private boolean isMyself = true;
	private String userId = "", nickName = "";
	@ViewInject(R.id.listview)
	private ListView listview;
	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.top_screen)
	private TextView top_right;
	@ViewInject(R.id.top_rl_back)
	private View top_left;
	private AlbumsAdapter adapter;
	private List list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(context);
		getIntentData();

		list = new ArrayList<AlbumsInfo>();
		adapter = new AlbumsAdapter(context, list);
		adapter.setMyself(isMyself);
		listview.setAdapter(adapter);
		AnimeUtil.setAnimationEmptyView(context, listview, true);
		setView();
	}

	private void setView() {
		top_left.setVisibility(View.VISIBLE);
		// The new-album button is shown only for the user's own albums and opens
		// SetNewPhotoActivity with no extra, which puts that screen in create mode.
		top_right.setVisibility(isMyself ? View.VISIBLE : View.GONE);
		top_center.setText("我的相册");
		top_right.setText("新建");
		top_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.showIntent(context, SetNewPhotoActivity.class);
			}
		});
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent.hasExtra("userId")) {
			userId = intent.getStringExtra("userId");
			// The extra is compared with the logged-in user's unencoded id, while the default
			// branch takes getUserId.
			isMyself = userId.equals(UserData.getUser().getUserIdNoEncodByUTF8());
		} else {
			userId = UserData.getUser().getUserId();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getAlbums();
	}

	private void getAlbums() {
		NewWebAPI.getNewInstance().getAlbums(userId, UserData.getUser().getUserId(), UserData.getUser().getMd5Pwd(),
				new WebRequestCallBack() {
					@Override
					public void success(Object result) {
						super.success(result);
						AnimeUtil.setNoDataEmptyView("暂无相册...", R.drawable.community_dynamic_empty, context,
								listview, true, null);
						Map<String, String> map = JsonUtil.getNewApiJson(result.toString());
						String message = map.get("message");
						// On code 200 a non-empty list replaces the current albums, and an empty
						// or missing list leaves them as they were; other codes only show the
						// server message.
						if (map.get("code").equals("200")) {
							String lists = map.get("list");
							if (!TextUtils.isEmpty(lists)) {
								List<AlbumsInfo> mlist = JsonUtil.getPersons(lists,
										new TypeToken<List<AlbumsInfo>>() {
								});
								list.clear();
								list.addAll(mlist);
								adapter.notifyDataSetChanged();
							}
						} else {
							if (!TextUtils.isEmpty(message))
								Util.show(message);
						}
					}
				});
	}
}
