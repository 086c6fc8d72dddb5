/*
 * Signs the user in through the /login request and, when the reply's code is "200", stores the
 * returned user in UserData and closes. The submit button runs login(); the register and
 * find-password buttons only open those screens. login() checks its two fields, opens a progress
 * dialog and sends the user name with the MD5 of the password. The success callback parses the
 * reply as JSON; any other code shows the server's message and leaves the screen open. requestEnd
 * dismisses the dialog.
 */
package com.cy666.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.net.NewWebAPI;
import com.cy666.net.WebRequestCallBack;
import com.cy666.util.MD5;
import com.cy666.util.Util;
import com.cy666.widget.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：成功后保存用户并关闭，打开它的页面在 onResume 里读取用户；
 * 带 "nextClass" 时登录后打开那个页面。
 */
public class Login extends Cy666Activity {
	private EditText userId, pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_login);
		Util.initTop(this, "登录", Integer.MIN_VALUE, null);
		userId = Util.getEditText(R.id.a_login_user, this);
		pwd = Util.getEditText(R.id.a_login_pwd, this);
		findViewById(R.id.a_login_submit).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				login();
			}
		});
		findViewById(R.id.a_login_register).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Util.showIntent(Login.this, Register.class);
			}
		});
		findViewById(R.id.a_login_find_pwd).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Util.showIntent(Login.this, ForgetPassword.class);
			}
		});
	}

	private void login() {
		// The user name is trimmed but the password is not, so spaces inside a password are kept
		// as typed.
		String id = userId.getText().toString().trim();
		String p = pwd.getText().toString();
		if (Util.isNull(id)) {
			Util.show("请输入用户名！", this);
			return;
		}
		if (Util.isNull(p)) {
			Util.show("请输入密码！", this);
			return;
		}
		final CustomProgressDialog dialog = Util.showProgress("正在登录...", this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", id);
		// Only the MD5 of the password goes to the server, under md5Pwd.
		params.put("md5Pwd", new MD5().getMD5ofStr(p));
		NewWebAPI.getNewInstance().getWebRequest("/login", params, new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				JSONObject json = JSON.parseObject(result.toString());
				// The code is compared as a string, so a reply with no code gives null and counts
				// as a failure.
				if (!"200".equals(json.getString("code"))) {
					Util.show(json.getString("message"), Login.this);
					return;
				}
				// The whole reply object is mapped onto User, so the user's fields are read from
				// the top level of the JSON.
				UserData.setUser(json.toJavaObject(User.class));
				// A screen that needed a login can pass its own class as nextClass to have it
				// opened after success; without it this screen just closes.
				Class<?> next = (Class<?>) getIntent().getSerializableExtra("nextClass");
				if (next != null) {
					startActivity(new Intent(Login.this, next));
				}
				// Runs whether or not nextClass was given, so Login never stays on the back stack
				// after a successful login.
				finish();
			}

			@Override
			public void fail(Throwable e) {
				Util.show("网络错误，请重试！", Login.this);
			}

			@Override
			public void requestEnd() {
				dialog.dismiss();
			}
		});
	}
}
