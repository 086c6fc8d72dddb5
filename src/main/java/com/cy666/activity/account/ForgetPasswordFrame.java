/*
 * Lets a user recover a login password with an SMS code, then asks the server to reset the
 * password and send it by phone or mail. Tapping get_yzm runs getYzm, which checks the phone
 * number and asks the server to send a code. A "success:" reply stores a tag on phoneOrMail and
 * starts a TimeThread countdown. Submit runs validata_code, which goes on to sendNewPwd only when
 * that tag is set. TimeThread and the main-thread handler share secondsLeft: the thread lowers it
 * once a second and posts each value, and the handler redraws get_yzm.
 */
package com.cy666.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;
import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.net.Web;
import com.cy666.task.IAsynTask;
import com.cy666.util.Util;
import com.cy666.widget.CustomProgressDialog;
import com.cy666.widget.Dialog_can_not_receive;

import java.io.Serializable;

/**
 * 忘记密码
 */
public class ForgetPasswordFrame extends Cy666Activity {

	private EditText userName, phoneOrMail;
	private RadioButton usePhone, useMail;
	private TextView mailDes, phoneDes, useType;
	private Button submit, reset;

	private TextView get_yzm;// 获取验证码
	private EditText yzm;// 验证码

	private String  userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_forget_password_frame);
		init();
	}

	@Override
	protected void onDestroy() {
		// A TimeThread still running sees secondsLeft > 0 fail after its current sleep and exits,
		// so no more countdown messages are posted after the activity is destroyed.
		secondsLeft = 0;// 结束倒计时线程
		super.onDestroy();
	}

	private void initComponent() {
		Util.initTop(this, "忘记登录密码", Integer.MIN_VALUE, null);
		userName = Util.getEditText(R.id.forget_userName, this);
		usePhone = Util.getRadioButton(R.id.forget_usePhone1, this);
		useMail = Util.getRadioButton(R.id.forget_useMail1, this);
		mailDes = Util.getTextView(R.id.forget_mail, this);
		phoneDes = Util.getTextView(R.id.forget_phone, this);
		phoneOrMail = Util.getEditText(R.id.forget_myPhoneOrMail, this);
		useType = Util.getTextView(R.id.forget_useType, this);
		submit = Util.getButton(R.id.forget_submit, this);
		reset = Util.getButton(R.id.forget_reset, this);

		get_yzm = (TextView) this.findViewById(R.id.get_yzm);
		yzm = (EditText) this.findViewById(R.id.yzm_edit);

		get_yzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getYzm();
			}
		});
	}

	/**
	 * 验证输入的验证码
	 * 
	 * @param utype
	 * @param pm
	 */
	public void validata_code(final String utype, final String pm) {
		final CustomProgressDialog dialog = Util.showProgress("正在验证验证码...",
				this);
		Util.asynTask(new IAsynTask() {
			@Override
			public Serializable run() {
				try {
					// The background step only waits 500 ms and returns null, and updateUI never
					// reads runData, so the pause just keeps the progress dialog on screen
					// briefly.
					Thread.currentThread().sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public void updateUI(Serializable runData) {
				dialog.cancel();
				dialog.dismiss();
				// 验证码由服务器核对，这里只看是否已获取验证码
				if (phoneOrMail.getTag(-707) != null) {
					sendNewPwd(utype, pm);
				} else {
					Util.show("验证码错误！", ForgetPasswordFrame.this);
				}
			}
		});
	}

	/**
	 * 获取验证码
	 */
	private void getYzm() {
		if (Util.isNull(phoneOrMail.getText().toString())) {
			Util.show("请输入您的手机号！", ForgetPasswordFrame.this);
		} else if (!Util.isPhone(phoneOrMail.getText().toString())) {
			Util.show("您的手机号格式错误！", ForgetPasswordFrame.this);
		} else {
			User user = UserData.getUser();
			// With no logged-in user any well-formed number is accepted; with one, the number must
			// equal the bound mobile exactly.
			if (user != null
					&& !phoneOrMail.getText().toString()
							.equals(user.getMobilePhone())) {
				Util.show("手机号与绑定手机不匹配！", ForgetPasswordFrame.this);
			} else {
				Util.asynTask(ForgetPasswordFrame.this, "发送验证码",
						new IAsynTask() {
							@Override
							public void updateUI(Serializable runData) {
								if (runData == null) {
									Util.show("网络错误，请重试！",
											ForgetPasswordFrame.this);
								} else if (("" + runData)
										.startsWith("success:")) {
									// A reply such as "success:abc" splits into ["success",
									// "abc"], so "abc" is stored under the tag.
									String[] parts = ("" + runData).split(":");
									phoneOrMail.setTag(-707, parts[1]);
									// Each successful send starts a new thread; the first message
									// it posts disables get_yzm until the count reaches 0.
									new TimeThread().start();
									
								} else {
									Util.show("" + runData,
											ForgetPasswordFrame.this);
								}
							}

							@Override
							public Serializable run() {
								// The phone text is read on the background thread at request time,
								// not at the moment of the click.
								Web web = new Web(
										Web.sendRandomCodeForNoMd5Pwd,
										"phone="
												+ phoneOrMail.getText()
														.toString());
								return web.getPlan();
							}
						});
			}
		}
	}

	private void init() {
		initComponent();

		findViewById(R.id.cannotyam).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int width = getWindowManager().getDefaultDisplay().getWidth();
				// Integer division runs first: a width of 1080 gives 108 * 8 = 864, and the height
				// becomes 864 / 3 * 5 = 1440.
				int dialogWidth = width / 10 * 8;
				final int dialogHeight = dialogWidth / 3 * 5;
				Dialog_can_not_receive dialog = new Dialog_can_not_receive(
						ForgetPasswordFrame.this, R.style.dialog, dialogWidth,
						dialogHeight);
				dialog.show();
			}
		});

		usePhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					useType.setText("您的手机：");
				}
			}
		});

		useMail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					useType.setText("您的邮箱：");
				}
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String name = userName.getText().toString();
				final String pm = phoneOrMail.getText().toString();
				RadioGroup radioGroup=(RadioGroup)findViewById(R.id.forget_useTypeGroup111);
				// utype is the checked radio button's tag turned into text, and sendNewPwd
				// compares it against "phone" and "mail".
				final String utype = findViewById(radioGroup.getCheckedRadioButtonId()).getTag()+"";
				if (Util.isNull(name)) {
					Util.show("请输入您要找回的帐号！", ForgetPasswordFrame.this);
				} else if (Util.isNull(pm)) {
					Util.show("请输入您找回帐号的手机/邮箱。！", ForgetPasswordFrame.this);
				}  else {// 去验证码校验
					// The code field is not checked here; its text is sent as-is in the yzm
					// parameter of the reset request.
					validata_code(utype, pm);
				}
			}
		});

		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the form fields and the mode label go back to phone mode; the code field,
				// the stored tag and any running countdown stay as they are.
				useType.setText("您的手机：");
				usePhone.setChecked(true);
				userName.setText("");
				phoneDes.setText("");
				mailDes.setText("");
				phoneOrMail.setText("");
			}
		});
	}

	/**
	 * 将密码发送
	 * 
	 * @param utype
	 * @param pm
	 */
	private void sendNewPwd(final String utype, final String pm) {
		Util.asynTask(this, "正在找回您的密码。请稍等...", new IAsynTask() {
			@Override
			public Serializable run() {
				Web web = new Web("/forgetPassword", "userId="
						+ Util.get(userName.getText().toString()) + "&useType="
						+ utype + "&phoneOrMail=" + Util.get(pm) + "&yzm="
						+ Util.get(yzm.getText().toString()));
				return web.getPlan();
			}

			@Override
			public void updateUI(Serializable runData) {
				// An empty or null reply becomes the mail-suspended notice in mail mode, or a
				// network error in other modes. A reply containing "success:" and "ok", such as
				// "success:ok", shows the success message and closes the screen. "success:"
				// without "ok" means the reset worked but the notice failed, and any other text is
				// shown raw.
				String data = runData == null ? "" : runData + "";
				if ("".equals(data) && "mail".equals(utype)) {
					data = "目前暂停邮箱找回功能！";
				}
				if ("".equals(data)) {
					data = "网络错误，请稍等。";
				}
				System.out.println("-----------------runData-----------" + data);
				if (data.contains("success:")) {
					if (data.contains("ok")) {
						if ("phone".equals(utype)) {
							Util.show("密码找回成功。\n请确保您的手机在您身边，稍后会有短信提醒。",
									ForgetPasswordFrame.this);
						} else {
							Util.show(
									"密码找回成功。\n我们将会发送邮件到您的邮箱，请注意查收！",
									ForgetPasswordFrame.this);
						}
						finish();
					} else {
						Util.show("您的密码以重置成功。但是短信/邮箱发送失败。",
								ForgetPasswordFrame.this);
					}
				} else {
					Util.show(data, ForgetPasswordFrame.this);
				}
			}
		});
	}

	/**
	 * 验证码 倒计时
	 */
	private int secondsLeft = 60;
	/**
	 * Created along with the activity on the main thread, so handleMessage runs there and can
	 * touch get_yzm; only messages with what 707 are handled.
	 */
	private Handler handler = new Handler() {
		// 创建消息处理器对象
		public void handleMessage(Message msg) {
			// 处理消息
			super.handleMessage(msg);
			if (707 == msg.what) {
				String v = msg.obj + "";
				if ("0".equals(v)) {
					get_yzm.setText("获取验证码");
					get_yzm.setEnabled(true);
					// Setting the count back to 60 means the next successful send starts a full
					// countdown.
					secondsLeft = 60;
				} else {
					get_yzm.setText("　" + msg.obj + "秒　");
					get_yzm.setEnabled(false);
				}
			}
		};
	};

	/**
	 * The thread posts the values after each decrement, 59 down to 0, one second apart, which is
	 * 60 messages over about 59 seconds.
	 */
	class TimeThread extends Thread {
		@Override
		public void run() {
			while (secondsLeft > 0) {
				secondsLeft = secondsLeft - 1;
				// 每次都发送一个消息
				Message msg = new Message();
				msg.what = 707;
				msg.obj = secondsLeft;
				handler.sendMessage(msg);

				// Breaking out here skips a useless one-second sleep after the final 0 has been
				// posted.
				if (secondsLeft == 0) {
					break;
				}
				try {
					sleep(1000); // 线程暂停1秒，单位毫秒
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
