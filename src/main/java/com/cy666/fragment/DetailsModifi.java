/*
 * Loads the signed-in user's profile as one JSON object into info, and bindData paints the text
 * fields, rebuilds the hobby rows and fills the tag area from it. Each edit comes back by its own
 * path: nickname, signature and city through onActivityResult, city also through onNewIntent, tags
 * through the TagDialog callback, and hobbies through the static Configs.hobby_type and
 * Configs.hobby read in onResume. Every path ends in save, which sends one field and, on code 200,
 * writes it into info and rebinds.
 */
package com.cy666.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;
import com.cy666.model.Configs;
import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.net.NewWebAPI;
import com.cy666.net.WebRequestCallBack;
import com.cy666.util.TagUtil;
import com.cy666.util.Util;
import com.cy666.widget.TagDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 修改个人信息：昵称、个性签名、城市、六组爱好与爱好特长，每改一项即保存到服务器；
 * 性别、生日与性取向只显示。城市页选中城市后带 "Updata" 回到这里（singleTask，onNewIntent）。
 */
public class DetailsModifi extends Cy666Activity implements View.OnClickListener {
	/** Configs.hobby_title 各组对应的资料字段 */
	private static final String[] hobbyFields = { "emotion", "ilike", "ihate", "doing", "hasResources", "needResources" };
	/**
	 * Request codes; NICKNAME and AUTOGRAPH also go out as the tag extra, so the one editing
	 * screen is told which field it is editing.
	 */
	private static final int AUTOGRAPH = 1000, NICKNAME = 1001, CITY = 1002;
	/**
	 * Starts as an empty object so taps before the profile arrives read nulls instead of throwing.
	 */
	private JSONObject info = new JSONObject();
	private TextView nickName, autograph, sex, birthday, sexLove, city;
	private LinearLayout hobbies, tags;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_details_modification);
		Util.initTop(this, "修改资料", Integer.MIN_VALUE, null);
		nickName = (TextView) findViewById(R.id.a_details_modifi_nickname);
		autograph = (TextView) findViewById(R.id.a_details_gxqm);
		sex = (TextView) findViewById(R.id.a_details_sex);
		birthday = (TextView) findViewById(R.id.a_details_birthday);
		sexLove = (TextView) findViewById(R.id.a_details_sex_love);
		city = (TextView) findViewById(R.id.a_details_city);
		hobbies = (LinearLayout) findViewById(R.id.a_details_ll_like);
		tags = (LinearLayout) findViewById(R.id.a_details_strongpoint);
		findViewById(R.id.a_details_ll_nickname).setOnClickListener(this);
		findViewById(R.id.a_details_ll_autograph).setOnClickListener(this);
		findViewById(R.id.a_details_ll_city).setOnClickListener(this);
		findViewById(R.id.a_details_ll_strongpoint).setOnClickListener(this);
		User user = UserData.getUser();
		// The user's own id is passed for both id parameters to fetch the user's own profile.
		NewWebAPI.getNewInstance().getUserInfoDataByUserId(user.getUserId(), user.getUserId(), user.getMd5Pwd(),
				new WebRequestCallBack() {
					@Override
					public void success(Object result) {
						// A result Util.isNull rejects, or a code other than 200, leaves info
						// empty and the fields blank.
						JSONObject json = Util.isNull(result) ? null : JSON.parseObject(result.toString());
						if (json != null && "200".equals(json.getString("code"))) {
							info = json;
							bindData();
						} else {
							Util.show("网络异常，请重试！");
						}
					}
				});
	}

	private void bindData() {
		nickName.setText(info.getString("nickName"));
		autograph.setText(info.getString("signature"));
		sex.setText(info.getString("sex"));
		birthday.setText(info.getString("birthday"));
		sexLove.setText(info.getString("sexuality"));
		city.setText(info.getString("city"));
		// Rebuilt on every bind, so each successful save redraws all six rows.
		hobbies.removeAllViews();
		for (int i = 0; i < hobbyFields.length; i++) {
			final int hobby = i;
			// Null or empty becomes an empty string, which the row shows as not public and which
			// goes to the hobby screen as the current choice.
			final String value = TextUtils.isEmpty(info.getString(hobbyFields[i])) ? "" : info.getString(hobbyFields[i]);
			TextView row = new TextView(this);
			row.setPadding(24, 24, 24, 24);
			row.setText(Configs.hobby_title[i] + "：" + ("".equals(value) ? "不公开" : value));
			row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Not started for a result: the chosen value returns through Configs and is
					// saved in onResume.
					startActivity(new Intent(DetailsModifi.this, Details_SetHobbyActivity.class).putExtra("hobby", hobby)
							.putExtra("select", value));
				}
			});
			hobbies.addView(row);
		}
		TagUtil.initTag(this, tags, info.getString("tag"));
	}

	/** 保存一项到服务器，成功后显示新值 */
	private void save(final String field, final String value) {
		User user = UserData.getUser();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", user.getUserId());
		params.put("md5Pwd", user.getMd5Pwd());
		// Only the one changed field is sent, next to the id and password hash.
		params.put(field, value);
		NewWebAPI.getNewInstance().getWebRequest("/updateUserInfo", params, new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				JSONObject json = Util.isNull(result) ? null : JSON.parseObject(result.toString());
				// An empty reply shows the network error; any parsed reply shows its message
				// whether or not the save worked.
				if (json == null) {
					Util.show("网络异常，请重试！");
					return;
				}
				if ("200".equals(json.getString("code"))) {
					// Only a 200 reply updates the local copy; otherwise the screen keeps the old
					// value.
					info.put(field, value);
					bindData();
				}
				Util.show(json.getString("message"));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_details_ll_nickname:
			startActivityForResult(new Intent(this, ModifiAutograph.class).putExtra("tag", NICKNAME)
					.putExtra("nickName", info.getString("nickName")), NICKNAME);
			break;
		case R.id.a_details_ll_autograph:
			startActivityForResult(new Intent(this, ModifiAutograph.class).putExtra("tag", AUTOGRAPH)
					.putExtra("autograph", info.getString("signature")), AUTOGRAPH);
			break;
		case R.id.a_details_ll_city:
			// The current city goes along as location for the city screen to start from.
			startActivityForResult(new Intent(this, Details_ModifiCity.class).putExtra("location", info.getString("city")), CITY);
			break;
		case R.id.a_details_ll_strongpoint:
			new TagDialog(this, info.getString("tag"), new TagDialog.ChangeListener() {
				public void finish(Set<Integer> listSelect) {
					// 每个特长后跟 "|_|"，一个特长时 TagDialog 也能认出
					String tag = "";
					// Selected indices 0 and 3 give tagTitle[0]|_|tagTitle[3]|_| in the set's
					// iteration order; an empty selection saves an empty string.
					for (int i : listSelect)
						tag += Configs.tagTitle[i] + "|_|";
					save("tag", tag);
				}
			}).show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled editor saves nothing.
		if (resultCode != RESULT_OK)
			return;
		// CITY reads the city extra; every other code is taken as nickname or signature, both
		// returned under Result.
		if (requestCode == CITY)
			save("city", data.getStringExtra("city"));
		else
			save(requestCode == NICKNAME ? "nickName" : "signature", data.getStringExtra("Result"));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 城市页选中的城市，存为 "省-市"
		if ("Updata".equals(intent.getStringExtra("tag")))
			save("city", intent.getStringExtra("Province") + "-" + intent.getStringExtra("CityName"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Details_SetHobbyActivity 选好的一组爱好
		if (Configs.hobby_type != -1) {
			save(hobbyFields[Configs.hobby_type], Configs.hobby);
			// Cleared right after save is called so a later resume does not send the same value
			// again.
			Configs.hobby_type = -1;
			Configs.hobby = "";
		}
	}
}
