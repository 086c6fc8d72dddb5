/*
 * Checks a new-account form and sends it to /register with the MD5 of the password and the phone
 * number. The checks run in order: user name, password, repeated password, then phone format. The
 * first that fails shows its message and stops. The server's message is shown on every parsed
 * reply, and only code "200" closes the screen, so the user can correct the form and send again.
 */
package com.cy666.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cy666.net.NewWebAPI;
import com.cy666.net.WebRequestCallBack;
import com.cy666.util.MD5;
import com.cy666.util.Util;
import com.cy666.widget.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册：在服务器上建立帐号，成功后提示并返回。
 */
public class Register extends Cy666Activity {
	private EditText userId, pwd, pwd2, phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_register);
		Util.initTop(this, "注册", Integer.MIN_VALUE, null);
		userId = Util.getEditText(R.id.a_register_user, this);
		pwd = Util.getEditText(R.id.a_register_pwd, this);
		pwd2 = Util.getEditText(R.id.a_register_pwd2, this);
		phone = Util.getEditText(R.id.a_register_phone, this);
		findViewById(R.id.a_register_submit).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				register();
			}
		});
	}

	private void register() {
		String id = userId.getText().toString().trim();
		String p = pwd.getText().toString();
		String ph = phone.getText().toString().trim();
		if (Util.isNull(id)) {
			Util.show("请输入用户名！", this);
			return;
		}
		if (Util.isNull(p)) {
			Util.show("请输入密码！", this);
			return;
		}
		// The repeat is compared untrimmed, the same way the password itself is read, so "ab" and
		// "ab " count as different.
		if (!p.equals(pwd2.getText().toString())) {
			Util.show("两次输入的密码不一致！", this);
			return;
		}
		// The trimmed number goes through Util.isPhone. That check both rejects an empty field and
		// enforces the format.
		if (!Util.isPhone(ph)) {
			Util.show("您的手机号格式错误！", this);
			return;
		}
		final CustomProgressDialog dialog = Util.showProgress("正在注册...", this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", id);
		params.put("md5Pwd", new MD5().getMD5ofStr(p));
		params.put("mobilePhone", ph);
		NewWebAPI.getNewInstance().getWebRequest("/register", params, new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				JSONObject json = JSON.parseObject(result.toString());
				Util.show(json.getString("message"), Register.this);
				if ("200".equals(json.getString("code"))) {
					finish();
				}
			}

			@Override
			public void fail(Throwable e) {
				Util.show("网络错误，请重试！", Register.this);
			}

			@Override
			public void requestEnd() {
				dialog.dismiss();
			}
		});
	}
}
