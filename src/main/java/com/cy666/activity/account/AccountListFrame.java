/*
 * Builds a menu from the intent's userKey and shows it as a plain list. Tapping an entry opens its
 * screen with the parent name, the entry's label and the userKey. add fills names and screens
 * together, so one index gives both the label and the screen. A userKey of "" gives the two
 * password-recovery screens, and "sto" gives two statement entries. Any other key gives a single
 * statement named after the parent, followed by a recharge entry for "rec" or "pho".
 */
package com.cy666.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;
import com.cy666.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one account (its statements, and recharge for the recharge and phone accounts), or of
 * 用户管理 (userKey "") the login and trade password screens.
 */
public class AccountListFrame extends Cy666Activity {
	/**
	 * Kept parallel to screens: the list adapter shows names, and a click uses the same position
	 * in screens.
	 */
	private List<String> names = new ArrayList<String>();
	private List<Class<?>> screens = new ArrayList<Class<?>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_account_list_frame);
		final String parentName = getIntent().getStringExtra("parentName");
		final String userKey = getIntent().getStringExtra("userKey");
		String state = getIntent().getStringExtra("state");
		// The title is the state extra when present, otherwise parentName.
		Util.initTop(this, null == state ? parentName : state, Integer.MIN_VALUE, null);
		// A missing userKey is null, not "", so it falls to the single-statement branch.
		if ("".equals(userKey)) {
			add("找回登录密码", ForgetPasswordFrame.class);
			add("找回交易密码", ForgetTradePasswordFrame.class);
		} else if ("sto".equals(userKey)) {
			add("账户1明细", AccountDetailsFrame.class);
			add("账户2明细", AccountDetailsFrame.class);
		} else {
			add(parentName + "明细", AccountDetailsFrame.class);
		}
		if ("rec".equals(userKey)) {
			add("账户充值", AccountRecharge.class);
		} else if ("pho".equals(userKey)) {
			add("话费充值", VoipMoreFavorableActivity.class);
		}
		ListView list = Util.getListView(R.id.account_list_list, this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both "sto" entries open AccountDetailsFrame; only the childrenName passed here
				// tells them apart.
				Util.showIntent(AccountListFrame.this, screens.get(position), new String[] { "parentName", "childrenName", "userKey" },
						new String[] { parentName, names.get(position), userKey });
			}
		});
	}

	private void add(String name, Class<?> screen) {
		names.add(name);
		screens.add(screen);
	}
}
