/*
 * Account-management menu. onCreate injects the views with ViewUtils, which also binds the
 * @OnClick handler, and decides whether the shop-card row shows. Each onStart then hides rows
 * according to the user's level and shop type. Tapping any of the ten account entries opens
 * AccountListFrame with the tapped TextView's text as "parentName" and its tag as "userKey".
 */
package com.cy666.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;
import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.util.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AccountManagerFrame extends Cy666Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_accountmanager);
		ViewUtils.inject(this);
		// 根据用户标记决定是否显示购物卡
		User user = UserData.getUser();
		// The shop card shows only when a user exists, s2 is not "wu" and s1 is "you"; every other
		// case hides it.
		if (null == user || "wu".equals(user.getS2())) {
			findViewById(R.id.shopcard).setVisibility(View.GONE);
		} else {
			if ("you".equals(user.getS1())) {
				findViewById(R.id.shopcard).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.shopcard).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		init();
	}

	@OnClick({ R.id.am_cz, R.id.am_hf, R.id.am_cp, R.id.am_gwk, R.id.am_jf, R.id.am_sb, R.id.am_yw, R.id.am_qy, R.id.am_zcb, R.id.am_yh })
	public void accountClick(View v) {
		TextView t = (TextView) v;
		// The tag is turned into a string by concatenation, so a view without a tag passes "null"
		// as the userKey.
		Util.showIntent(this, AccountListFrame.class, new String[] { "parentName", "userKey" }, new String[] { t.getText().toString(), t.getTag() + "" });
	}

	private void init() {
		// init only ever hides rows and never makes one visible again.
		if (null != UserData.getUser())
			LogUtils.v("-----------------" + UserData.getUser().getShopTypeId() + "__" + UserData.getUser().getLevelId());
		Util.initTop(this, "账户管理", Integer.MIN_VALUE, null);
		if (null != UserData.getUser()) {
			int levelId = Util.getInt(UserData.getUser().getLevelId());
			int shopTypeId = Util.getInt(UserData.getUser().getShopTypeId());
			// Level is tested before shop type, so levels 4 to 8 never reach the shop-type rules.
			// For example, level 5 with shop type 10 loses am_qy only when interests are at most
			// 0.
			if (8 == levelId) {
				// 创业大使不能看到区域
				LogUtils.e("创业大使");
				findViewById(R.id.am_qy).setVisibility(View.GONE);
			} else if (3 < levelId && 8 > levelId) {
				if (6 == levelId) {
					findViewById(R.id.am_zcb).setVisibility(View.GONE);
				}
				if (Util.getDouble(UserData.getUser().getInterests()) <= 0) {
					findViewById(R.id.am_qy).setVisibility(View.GONE);
				}
			} else if (10 == shopTypeId) {// 联盟商家
				// 联盟商家 不能看到资本金 区域
				LogUtils.e("联盟商家");
				// Shop type 10 is checked ahead of the broader "at least 3" test; both hide the
				// same two rows, and only the log text differs.
				findViewById(R.id.am_zcb).setVisibility(View.GONE);
				findViewById(R.id.am_qy).setVisibility(View.GONE);
			} else if (3 <= shopTypeId) {
				// 网店 不能看到资本金 区域
				LogUtils.e("网店");
				findViewById(R.id.am_zcb).setVisibility(View.GONE);
				findViewById(R.id.am_qy).setVisibility(View.GONE);
			} else if (1 == levelId) {
				// 普通会员 不能看到 营业额、资本金 区域
				LogUtils.e("普通会员");
				findViewById(R.id.am_yw).setVisibility(View.GONE);
				findViewById(R.id.am_zcb).setVisibility(View.GONE);
				findViewById(R.id.am_qy).setVisibility(View.GONE);
			} else {
				LogUtils.e("else");
				findViewById(R.id.am_zcb).setVisibility(View.GONE);
				findViewById(R.id.am_qy).setVisibility(View.GONE);
			}
		}
	}
}
