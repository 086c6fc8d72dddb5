/*
 * Shows the signed-in user's profile. Each time the page resumes, it binds a cached
 * CommunityUserInfo from the local xUtils database, then asks the server for fresh data, binds
 * that as well and stores it back. Header and profile views are looked up once in init, and a
 * progress dialog covers the request until it ends. The last server answer is kept in a field for
 * the space button. The buttons lead to the user's space, photo album, profile editing or back,
 * and tapping the avatar opens a picture viewer.
 */
package com.cy666.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cy666.community.FindDynamicUserActivity;
import com.cy666.community.SetPhotoActivity;
import com.cy666.fragment.DetailsModifi;
import com.cy666.model.CommunityUserInfo;
import com.cy666.model.Configs;
import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.model.UserMessageBoard;
import com.cy666.net.NewWebAPI;
import com.cy666.net.WebRequestCallBack;
import com.cy666.picviewpager.PicViewpagerPopup;
import com.cy666.util.BitmapUtils;
import com.cy666.util.ConstellationUtil;
import com.cy666.util.Util;
import com.cy666.widget.CustomProgressDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.meg7.widget.CircleImageView;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 个人信息
 */
public class Details extends Cy666Activity implements View.OnClickListener {
	private View TopBack;
	private TextView TopTitle;
	private TextView TopRight;
	private TextView NickNameText, a_details_wdnc;
	private TextView city;// 城市
	private TextView autograph;// 个性签名
	private TextView UserNumber, UserRole, UserStar;
	private TextView sex;
	private TextView animal;// 生肖
	private TextView birthday;// 生日
	private TextView sex_love;// 性取向
	private TextView emotion_state;// 情感状态
	private CircleImageView Pic;
	/**
	 * Shared state: initData sets it from getUserId, the space button replaces it with
	 * getUserIdNoEncodByUTF8, and the album button sends whichever value is current.
	 */
	String userId = "";
	/**
	 * Set by bindData from the cached or server profile; it stays empty until one of them has been
	 * bound.
	 */
	String nickName = "";
	private Button space, photo;// 我的空间，相册
	private DbUtils dbUtils = null;
	private int from;
	/**
	 * Set on every non-empty server response, including ones with a failing code; it is null
	 * before the first response arrives.
	 */
	private CommunityUserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_details);
		init();
	}

	private void init() {
		// The database helper must exist before onResume triggers initData.
		dbUtils = DbUtils.create(this);
		findView();
		initWidget();
		setListener();
	}

	private void findView() {
		TopBack = findViewById(R.id.top_rl_back);// 返回

		TopTitle = (TextView) findViewById(R.id.top_center);
		TopRight = (TextView) findViewById(R.id.top_screen);
		UserNumber = (TextView) findViewById(R.id.a_details_number);// 用户编号
		NickNameText = (TextView) findViewById(R.id.a_details_nickName);
		a_details_wdnc = (TextView) findViewById(R.id.a_details_wdnc);
		autograph = (TextView) findViewById(R.id.a_details_gxqm);
		city = (TextView) findViewById(R.id.a_details_city);
		sex = (TextView) findViewById(R.id.a_details_sex);
		animal = (TextView) findViewById(R.id.a_details_animal);
		birthday = (TextView) findViewById(R.id.a_details_birthday);
		sex_love = (TextView) findViewById(R.id.a_details_sex_love);
		emotion_state = (TextView) findViewById(R.id.a_details_emotion_state);
		UserStar = (TextView) findViewById(R.id.a_details_star);// 星座
		Pic = (CircleImageView) findViewById(R.id.a_details_iv);// 头像
		UserRole = (TextView) findViewById(R.id.a_details_user_rote);// 角色 VIP 星晕

		space = (Button) findViewById(R.id.a_detail_space);
		photo = (Button) findViewById(R.id.a_detail_photo);

	}

	private void initWidget() {
		TopTitle.setText("个人信息");
		TopRight.setText("修改");
		TopRight.setVisibility(View.VISIBLE);
	}

	private void initData() {
		
		User user = UserData.getUser();
		// Without a signed-in user, only the login page is opened and this page stays on the
		// stack.
		if (user == null) {
			intentActivity(Login.class);
		}else{
			userId = UserData.getUser().getUserId();
			final CustomProgressDialog cpd = CustomProgressDialog.showProgressDialog(this, "正在获取会员信息...");
			// 默认根据用户编号
			try {
				// The cache lookup runs before the request, so a stored profile shows at once. A
				// database error is only printed, and the server request still follows.
				CommunityUserInfo cui = dbUtils.findFirst(Selector.from(CommunityUserInfo.class).where("userId", "=", userId));
				if (cui != null) {
					bindData(cui);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}

			// 服务器返回最新的用户信息
			NewWebAPI.getNewInstance().getUserInfoDataByUserId(userId, UserData.getUser().getUserId(), UserData.getUser().getMd5Pwd(),
					new WebRequestCallBack() {
						@Override
						public void success(Object result) {
							super.success(result);
							// When Util.isNull reports no result, the cached view is left as is
							// and a retry toast is shown.
							if (Util.isNull(result)) {
								Util.show("网络异常，请重试！");
							} else {
								userInfo = JSON.parseObject(result.toString(), CommunityUserInfo.class);
								// A body that parses to null becomes an empty object, so the code
								// check below does not run on null.
								if (userInfo == null) {
									userInfo = new CommunityUserInfo();
								}
								String code = userInfo.getCode();
								String message = userInfo.getMessage();
								// Only code "200" updates the screen and the cache; other codes
								// show the server message when it is not empty.
								if ("200".equals(code)) {
									bindData(userInfo);
									try {
										dbUtils.saveOrUpdate(userInfo);
									} catch (DbException e) {
										e.printStackTrace();
									}
								} else {
									if (!TextUtils.isEmpty(message)) {
										Util.show(message);
									}
								}
							}
						}

						@Override
						public void requestEnd() {
							super.requestEnd();
							cpd.cancel();
							// Closes the dialog that was opened before the request.
							cpd.dismiss();
						}
					});
		}
	}
	
	private void bindData(CommunityUserInfo userInfo){
		// These locals shadow the fields of the same name, hence the this. prefix on city,
		// birthday and nickName below.
		String birthday = userInfo.getBirthday();// 出生日期
		String city = userInfo.getCity();
		String emotion = userInfo.getEmotion();
		String nickName = userInfo.getNickName();
		this.nickName = nickName;
		String sexuality = userInfo.getSexuality();
		String signature = userInfo.getSignature();
		String flowers = userInfo.getFlowers();//花讯数量
		String userNo = userInfo.getUserNo();
		String showLevel = userInfo.getShowLevel();
		String callTime = userInfo.getCallTime();
		
		sex_love.setText(sexuality);
		NickNameText.setText(nickName);
		a_details_wdnc.setText(nickName);

		// The literal text "null" is skipped as well, and the label keeps whatever it showed
		// before.
		if (!TextUtils.isEmpty(city) && !city.equals("null")) {
			this.city.setText(city);
		}
		if (!TextUtils.isEmpty(signature)) {
			autograph.setText(signature);
		}
		if (!TextUtils.isEmpty(userInfo.getSex())) {
			sex.setText(userInfo.getSex());
		}
		if (!TextUtils.isEmpty(birthday)) {
			this.birthday.setText(birthday);

			try {
				// The Date getters are legacy: getYear counts from 1900 and getMonth from 0. A
				// parsed 20 May 1990 gives 90 → 1990 and 4 → 5, with day 20. On a parse error the
				// birthday text is already set, but zodiac and star keep their old values.
				Date date = Configs.sdfFrom2.parse(birthday);
				int year = date.getYear() + 1900;
				animal.setText(ConstellationUtil.date2Zodica(year));
				UserStar.setText(ConstellationUtil.date2Constellation(date.getMonth() + 1, date.getDate()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// An empty emotion shows "不公开" rather than leaving the previous text in place.
		if (TextUtils.isEmpty(emotion)) {
			emotion_state.setText("不公开");
		} else {
			emotion_state.setText(emotion);
		}
		if (!TextUtils.isEmpty(userNo)) {
			UserNumber.setText(userNo);
		}
		if (!TextUtils.isEmpty(showLevel)) {
			UserRole.setText(showLevel);
		}

		BitmapUtils.loadBitmap(userInfo.getUserFace(), Pic);

		if (TextUtils.isEmpty(callTime)) {
			// An empty call time counts as "0".
			callTime = "0";
		}

		// Integer division truncates, so 150 becomes 2.
		int iCall = Util.getInt(callTime) / 60; // 通讯时间（分钟）
		int supplement = computeSupplement(userInfo);

		// Completeness as a percentage of the 14 checked fields, truncated: 7 filled fields give
		// 50, and all 14 give 100.
		int sup = (int) (supplement / 14.0 * 100);
		// For example, 2 minutes, 3 flowers and 50 percent give 20 + 30 + 50 = 100.
		int i = iCall * 10 + Util.getInt(flowers) * 10 + sup;
	}

	private void setListener() {
		TopBack.setOnClickListener(this);
		TopRight.setOnClickListener(this);
		space.setOnClickListener(this);
		photo.setOnClickListener(this);
		Pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The viewer gets the signed-in user's face from UserData, not the bound profile
				// image, as a one-item list opened at index 0.
				User user = UserData.getUser();
				List<String> pic = new ArrayList<String>();
				pic.add(user.getUserFace());
				PicViewpagerPopup popup = new PicViewpagerPopup(Details.this, pic, 0, true, null);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_detail_space:// 我的空间
			UserMessageBoard messageBoard = new UserMessageBoard();
			// Overwrites the userId field, which the album button then reuses until the next
			// resume resets it.
			userId = UserData.getUser().getUserIdNoEncodByUTF8();
			String userFace = UserData.getUser().getUserFace();
			messageBoard.setUserId(userId);
			messageBoard.setUserFace(userFace);
			// If no server response has arrived yet, the board carries only the id and the face.
			if (userInfo != null) {
				messageBoard.setUserRemark(userInfo.getUserRemark());
				messageBoard.setNickName(userInfo.getNickName());
			}
			
			Util.showIntent(Details.this, FindDynamicUserActivity.class, new String[] { "info" }, new Serializable[] { messageBoard });
			break;
		case R.id.a_detail_photo:// 我的相册
			// nickName is still empty here until a profile has been bound.
			Util.showIntent(Details.this, SetPhotoActivity.class, new String[] { "userId", "nickName" }, new String[] { userId, nickName });
			break;
		case R.id.top_rl_back:
			finish();
			break;

		case R.id.top_screen:
			// Editing is started through intentActivity, so it also receives the sourceClass
			// extra.
			intentActivity(DetailsModifi.class);
			break;
		}
	}

	// 计算用户信息完整度
	private int computeSupplement(CommunityUserInfo userInfo) {
		// Adds one for each of 14 non-empty fields, so the result is between 0 and 14; null and
		// empty strings both count as missing.
		int compute = 0;
		String birthday = userInfo.getBirthday();
		String city = userInfo.getCity();
		String doing = userInfo.getDoing();// 干什么
		String emotion = userInfo.getEmotion();
		String hasResources = userInfo.getHasResources();
		String needResources = userInfo.getNeedResources();
		String nickName = userInfo.getNickName();
		String sex = userInfo.getSex();
		String sexuality = userInfo.getSexuality();
		String signature = userInfo.getSignature();
		String userFace = userInfo.getUserFace();
		String tag = userInfo.getTag();
		String ihate = userInfo.getIhate();
		String ilike = userInfo.getIlike();

		if (!TextUtils.isEmpty(birthday))
			compute = compute + 1;
		if (!TextUtils.isEmpty(city))
			compute = compute + 1;
		if (!TextUtils.isEmpty(doing))
			compute = compute + 1;
		if (!TextUtils.isEmpty(emotion))
			compute = compute + 1;
		if (!TextUtils.isEmpty(hasResources))
			compute = compute + 1;
		if (!TextUtils.isEmpty(needResources))
			compute = compute + 1;
		if (!TextUtils.isEmpty(nickName))
			compute = compute + 1;
		if (!TextUtils.isEmpty(sex))
			compute = compute + 1;
		if (!TextUtils.isEmpty(sexuality))
			compute = compute + 1;
		if (!TextUtils.isEmpty(signature))
			compute = compute + 1;
		if (!TextUtils.isEmpty(userFace))
			compute = compute + 1;
		if (!TextUtils.isEmpty(tag))
			compute = compute + 1;
		if (!TextUtils.isEmpty(ihate))
			compute = compute + 1;
		if (!TextUtils.isEmpty(ilike))
			compute = compute + 1;

		return compute;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate refreshes the profile whenever the user returns
		// from another page.
		initData();
	}

}
