/*
 * Lets a logged-in user reset the trade password by proving control of the bound phone with an SMS
 * code. xUtils injection binds the annotated views and click methods. getYzm asks the server to
 * send a code, records the reply in yzmS and starts a one-second countdown through postText. The
 * reset click then passes the user id, stored password hash, phone and typed code to
 * forgetTradePassword, and shows the "message" field of the JSON reply.
 */
package com.cy666.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;
import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.net.NewWebAPI;
import com.cy666.net.Web;
import com.cy666.net.WebRequestCallBack;
import com.cy666.task.IAsynTask;
import com.cy666.util.Util;
import com.cy666.widget.CustomProgressDialog;
import com.cy666.widget.Dialog_can_not_receive;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;

public class ForgetTradePasswordFrame extends Cy666Activity {

	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.top_main_left)
	private TextView top_left;
	@ViewInject(R.id.top_add_new)
	private TextView top_right;
	
	@ViewInject(R.id.et_phone)
	private EditText et_phone;

	@ViewInject(R.id.et_yzm)
	private EditText et_yzm;
	@ViewInject(R.id.tv_yzm)
	private TextView tv_yzm;

	private String yzmS = "";// 验证码已发往的手机号，验证码由服务器核对
	int time = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_forget_trade_password_frame);
		// Injection has to come after setContentView, since the @ViewInject fields are looked up
		// in the layout just inflated.
		ViewUtils.inject(this);
		setView();
	}

	private void setView() {
		top_center.setText("忘记交易密码");
		top_left.setVisibility(View.VISIBLE);
		initCustomTop();
		bindLeftListener();
	}

	@OnClick(R.id.tv_yzm)
	public void yzmClick(View v) {
		getYzm();
	}

	@OnClick(R.id.cannotyam)
	public void cannotyamClick(View v) {
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int dialogWidth = width / 10 * 8;
		final int dialogHeight = dialogWidth / 3 * 5;
		Dialog_can_not_receive dialog = new Dialog_can_not_receive(this,
				R.style.dialog, dialogWidth, dialogHeight);
		dialog.show();
	}

	@OnClick(R.id.reset_trade_pwd)
	public void click(View v) {
		String yzm = et_yzm.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Util.show("手机号不能为空", getApplicationContext());
			return;
		} else if (!Util.isPhone(phone)) {
			Util.show("手机号格式不正确", getApplicationContext());
			return;
		} else if (TextUtils.isEmpty(yzm)) {
			Util.show("验证码不能为空", getApplicationContext());
			return;
		} else if (TextUtils.isEmpty(yzmS)) {
			Util.show("验证码不正确", getApplicationContext());
			return;
		} else {
			 User user = UserData.getUser();
			 // When no user is logged in, the click ends here with no message.
			 if (user != null) {
				String name = user.getUserId();
				String pwd = user.getMd5Pwd();
				final CustomProgressDialog progress = Util.showProgress("正在找回密码...", this);
				NewWebAPI.getNewInstance().forgetTradePassword(name,pwd,phone,yzm, new WebRequestCallBack() {

					@Override
					public void success(Object result) {
						super.success(result);
						if (Util.isNull(result)) {
							Util.show("找回失败，请重试", getApplicationContext());
						}else {
								// The reply is parsed as a JSON object and only its "message"
								// string is shown, if non-empty, whether the reset succeeded or
								// not.
								String message = JSON.parseObject(result.toString()).getString("message");
								if (!TextUtils.isEmpty(message)) {
									Util.show(message, getApplicationContext());
								}
						}

					}

					@Override
					public void requestEnd() {
						// requestEnd is where the progress dialog is closed, so it comes down on
						// every request outcome this callback reports.
						progress.dismiss();
						progress.cancel();
						super.requestEnd();
					}

				});				
			}
		}
	}

	/**
	 * 发送验证码 [ ForgetTradePasswordFrame.java ]
	 */
	private void getYzm() {
		String phone = et_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Util.show("手机号不能为空", getApplicationContext());
			return;
		} else if (!Util.isPhone(phone)) {
			Util.show("手机号格式不正确", getApplicationContext());
			return;
		} else {
			User user = UserData.getUser();
			if (user != null && !phone.equals(user.getMobilePhone())) {
				Util.show("手机号与绑定手机不匹配！",ForgetTradePasswordFrame.this);
			} else {
				Util.asynTask(ForgetTradePasswordFrame.this, "发送验证码", new IAsynTask() {
					@Override
					public void updateUI(Serializable runData) {
						if (runData == null) {
							Util.show("网络错误，请重试！",ForgetTradePasswordFrame.this.getApplicationContext());
						} else if (runData.toString().startsWith("success:")) {
							String[] parts = ("" + runData).split(":");
							// The length check keeps a bare "success:" reply from indexing past
							// the array; yzmS then keeps its earlier value.
							if (parts.length >= 2) {
								yzmS = parts[1];
							}
							// Resetting time before postText lets a fresh send restart the
							// countdown from 60.
							time = 60;
							postText();
						} else {
							Util.show("" + runData,ForgetTradePasswordFrame.this.getApplicationContext());
						}
					}

					@Override
					public Serializable run() {
						Web web = new Web(Web.sendRandomCodeForNoMd5Pwd,"phone=" + phone);
						return web.getPlan();
					}
				});
			}
		}
	}

	private void postText() {
		// Each tick posts one delayed runnable, which reschedules itself while time stays above
		// zero. Starting from 60, the first tick shows 59, and the tick that brings time to 0
		// restores "发送验证码" and re-enables the button.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				time--;
				if (time > 0) {
					tv_yzm.setText(" " + time + "秒 ");
					tv_yzm.setEnabled(false);
					postText();
				} else {
					tv_yzm.setText("发送验证码");
					tv_yzm.setEnabled(true);
				}
			}
		}, 1000);
	}

}
