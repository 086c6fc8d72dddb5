/*
 * Lets the logged-in user pick a zone through Details_CitySelect and enter a referrer, then saves
 * both with /updateBasicUserInfo in a background task. The picked city returns in
 * onActivityResult, which keeps its id in zoneId and shows its name on the zone view. submit
 * refuses to send until a zone is picked. On the reply "success" the local user's zoneId is set to
 * match, and the screen closes. Any other reply is shown as the message.
 */
package com.cy666.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cy666.fragment.Details_CitySelect;
import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.net.Web;
import com.cy666.task.IAsynTask;
import com.cy666.util.Util;

import java.io.Serializable;

/**
 * 完善基本信息：所在区域（省市列表里选一个城市）和推荐人，存到服务器和登录用户里。
 */
public class UpdateBasicUserInfoFrame extends Cy666Activity {
	/**
	 * Stays null until a city comes back from the selection screen; submit checks it.
	 */
	private String zoneId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_update_basic_user_info_frame);
		Util.initTop(this, "完善基本信息", Integer.MIN_VALUE, null);
		findViewById(R.id.upz_zone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(UpdateBasicUserInfoFrame.this, Details_CitySelect.class), 0);
			}
		});
		findViewById(R.id.upz_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit(Util.getEditText(R.id.upz_tjr, UpdateBasicUserInfoFrame.this).getText().toString().trim());
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not requestCode; this screen starts just one activity
		// for a result.
		if (resultCode == Details_CitySelect.RESULT_CODE) {
			zoneId = data.getStringExtra("id");
			((TextView) findViewById(R.id.upz_zone)).setText(data.getStringExtra("name"));
		}
	}

	private void submit(final String tjr) {
		if (zoneId == null) {
			Util.show("请选择所在区域！", this);
			return;
		}
		Util.asynTask(this, "正在保存基本信息...", new IAsynTask() {
			@Override
			public Serializable run() {
				User u = UserData.getUser();
				// Runs off the UI thread and reads the current user here; the referrer passes
				// through Util.get before joining the query string.
				return new Web("/updateBasicUserInfo", "userid=" + u.getUserId() + "&md5Pwd=" + u.getMd5Pwd() + "&zoneId="
						+ zoneId + "&tjr=" + Util.get(tjr)).getPlan();
			}

			@Override
			public void updateUI(Serializable runData) {
				// The local user is changed only after the server answers "success", so the two do
				// not disagree after a failed save.
				if ("success".equals(runData)) {
					UserData.getUser().setZoneId(zoneId);
					Util.show("基本信息已保存。", UpdateBasicUserInfoFrame.this);
					finish();
				} else {
					Util.show(runData + "", UpdateBasicUserInfoFrame.this);
				}
			}
		});
	}
}
