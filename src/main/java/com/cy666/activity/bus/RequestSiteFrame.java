/*
 * Base of the application forms. A subclass passes its layout, its kind code and its title to the
 * constructor, and onCreate uses them. Submitting sends the logged-in user's id and MD5 password,
 * the kind and the entered zsdw to /requestSite in a background task. The reply "success" confirms
 * and closes the screen; any other reply is shown as the message.
 */
package com.cy666.activity.bus;

import android.os.Bundle;
import android.view.View;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;
import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.net.Web;
import com.cy666.task.IAsynTask;
import com.cy666.util.Util;

import java.io.Serializable;

/**
 * 申请表单：为登录用户在服务器上提交一份申请，可填招商单位。
 * 各种申请页面继承它，只换布局、业务种类和标题。
 */
public abstract class RequestSiteFrame extends Cy666Activity {
	private final int layout;
	private final String kind;
	private final String title;

	/**
	 * Android creates activities through a no-argument constructor, so each subclass passes these
	 * values from its own no-argument constructor.
	 */
	protected RequestSiteFrame(int layout, String kind, String title) {
		this.layout = layout;
		this.kind = kind;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		Util.initTop(this, title, Integer.MIN_VALUE, null);
		findViewById(R.id.vip_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				request(Util.getEditText(R.id.vip_zsdw, RequestSiteFrame.this).getText().toString().trim());
			}
		});
	}

	private void request(final String zsdw) {
		Util.asynTask(this, "正在提交申请...", new IAsynTask() {
			@Override
			public Serializable run() {
				User u = UserData.getUser();
				// zsdw may be empty and goes through Util.get before joining the query; kind is
				// appended as given by the subclass.
				return new Web("/requestSite", "userid=" + u.getUserId() + "&md5Pwd=" + u.getMd5Pwd() + "&kind=" + kind
						+ "&zsdw=" + Util.get(zsdw)).getPlan();
			}

			@Override
			public void updateUI(Serializable runData) {
				if ("success".equals(runData)) {
					Util.show("申请已提交，请等待审核。", RequestSiteFrame.this);
					finish();
				} else {
					Util.show(runData + "", RequestSiteFrame.this);
				}
			}
		});
	}
}
