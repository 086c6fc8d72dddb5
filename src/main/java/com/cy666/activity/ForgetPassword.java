/*
 * Lets a user recover a login password using an account name plus a phone number or mail address.
 * getYzm checks the input and asks the server for a code. On success it stores part of the reply
 * as a tag on the contact field under key -707 and starts TimeThread. TimeThread and handler share
 * countdown: the thread lowers it once per second and posts message 707, and the handler relabels
 * the code button and re-enables it at zero. Submit goes through validata_code, which calls
 * sendNewPwd only once that tag exists.
 */
package com.cy666.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.net.Web;
import com.cy666.task.IAsynTask;
import com.cy666.util.Util;
import com.cy666.widget.CustomProgressDialog;
import com.cy666.widget.Dialog_can_not_receive;

import java.io.Serializable;

public class ForgetPassword extends Cy666Activity{
	private EditText userName;
	private RadioButton usePhone,useMail;
	private TextView mailDes,phoneDes,useType;
	private EditText phoneOrMail;
	private Button submit,reset;

	private String userid;

	private EditText yzm;
	/**
	 * Seconds left before another code may be requested; TimeThread counts it down and the handler
	 * puts it back to 60 at zero.
	 */
	private int countdown=60;
	private TextView get_yzm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_forget_password);
		init();
	}

	@Override
	protected void onDestroy() {
		// Zero stops the TimeThread loop at its next check, so it stops posting to the handler
		// after the activity is gone.
		countdown=0;// 结束倒计时线程
		super.onDestroy();
	}

	private void initComponent(){
		initTop();
		userName=Util.getEditText(R.id.forget_userName, this);
		usePhone=Util.getRadioButton(R.id.forget_usePhone1, this);
		useMail=Util.getRadioButton(R.id.forget_useMail1, this);
		mailDes=Util.getTextView(R.id.forget_mail, this);
		phoneDes=Util.getTextView(R.id.forget_phone, this);
		phoneOrMail=Util.getEditText(R.id.forget_myPhoneOrMail, this);
		// Rebuilds the layout's hint as a spannable so that only the hint text is drawn at 12sp,
		// leaving typed text at its normal size.
		SpannableString ss = new SpannableString(phoneOrMail.getHint().toString());//定义hint的值
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12,true);//设置字体大小 true表示单位是sp
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		phoneOrMail.setHint(ss);
		useType=Util.getTextView(R.id.forget_useType, this);
		submit=Util.getButton(R.id.forget_submit, this);
		reset=Util.getButton(R.id.forget_reset, this);
		get_yzm=(TextView) this.findViewById(R.id.get_yzm);
		yzm=(EditText) this.findViewById(R.id.yzm_edit);

		get_yzm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getYzm();
			}
		});
	}

	private void initTop(){
		View TopBack=this.findViewById(R.id.top_rl_back);
		TextView top_center=(TextView)this.findViewById(R.id.top_center);
		top_center.setText("忘记登录密码");
		TopBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Waits about half a second on a background task, then decides on the UI thread whether to
	 * submit, based only on whether a code was fetched earlier.
	 */
	public void validata_code(final String utype,final String pm){
		final CustomProgressDialog dialog=Util.showProgress("正在验证验证码...", this);
		Util.asynTask(new IAsynTask() {
			public void updateUI(Serializable runData) {
				dialog.cancel();
				dialog.dismiss();
				// 验证码由服务器核对，这里只看是否已获取验证码
				if (phoneOrMail.getTag(-707)!=null){
					sendNewPwd(utype,pm);
				}else{
					Util.show("验证码错误！", ForgetPassword.this);
				}
			}

			public Serializable run() {
				try {
					Thread.currentThread().sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}
		});
	}

	/**
	 * Runs on the thread that created the activity, so TimeThread can change the button only
	 * through messages sent here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (707 == msg.what) {
				// msg.obj is a boxed Integer, so it is compared as text; "0" means the countdown
				// has ended.
				if ("0".equals(msg.obj+"")){
					get_yzm.setText("获取验证码");
					get_yzm.setEnabled(true);
					// Restores the full period so the next TimeThread starts again from 60.
					countdown=60;
				}else {
					get_yzm.setText("　" + msg.obj + "秒　");
					get_yzm.setEnabled(false);
				}
			}
		}
	};


	/**
	 * Checks run in order (empty phone, phone format, empty account, logged-in phone match), and
	 * the first failure shows a message and sends nothing.
	 */
	private void getYzm(){
		if(Util.isNull(phoneOrMail.getText().toString())){
			Util.show("请输入您的手机号！", ForgetPassword.this);
			return ;
		}
		if(!Util.isPhone(phoneOrMail.getText().toString())){
			Util.show("您的手机号格式错误！", ForgetPassword.this);
			return;
		}
		if(Util.isNull(userName.getText().toString())){
			Util.show("请输入您的账号");
			return;
		}
		User user=UserData.getUser();
		// Only applies when a user is logged in; with no user, any well-formed phone number is
		// accepted.
		if(user!=null&&!phoneOrMail.getText().toString().equals(user.getMobilePhone())){
			Util.show("手机号与绑定手机不匹配！",this);
			return;
		}
		Util.asynTask(ForgetPassword.this,"发送验证码",new IAsynTask() {
			@Override
			public void updateUI(Serializable runData) {
				if(runData==null){
					Util.show("网络错误，请重试！",ForgetPassword.this);
					return;
				}
				// For a reply such as "success:1234", split gives ["success","1234"], and "1234"
				// is kept as the tag; any other reply is shown to the user as is.
				if(runData.toString().startsWith("success:")){
					String[] parts=runData.toString().split(":");
					phoneOrMail.setTag(-707,parts[1]);
					new TimeThread().start();
				}else{
					Util.show(runData+"",ForgetPassword.this);
				}
			}
			@Override
			public Serializable run() {
				Web web=new Web(Web.sendRandomCodeForNoMd5Pwd,"phone="+phoneOrMail.getText().toString());
				return web.getPlan();
			}

		});
	}


	private void init(){
		initComponent();

		findViewById(R.id.cannotyam).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WindowManager manager = getWindowManager();
				// Integer division: a 1080-pixel-wide display gives 1080/10*8 = 864 wide and
				// 864/3*5 = 1440 high.
				int width = manager.getDefaultDisplay().getWidth()/10*8;
				int height = width/3*5;
				Dialog_can_not_receive dialog = new Dialog_can_not_receive(ForgetPassword.this, R.style.dialog,width ,height );
				dialog.show();
			}
		});

		usePhone.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if(isChecked){
					useType.setText("您的手机：");
				}
			}
		});

		useMail.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if(isChecked){
					useType.setText("您的邮箱：");
				}
			}
		});

		submit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String name=userName.getText().toString();
				String pm=phoneOrMail.getText().toString();
				RadioGroup group=(RadioGroup) findViewById(R.id.forget_useTypeGroup111);
				// The request type comes from the tag on the checked radio button, so the layout
				// tags must hold the values sendNewPwd compares against, "phone" and "mail".
				String utype=findViewById(group.getCheckedRadioButtonId()).getTag()+"";
				if(Util.isNull(name)){Util.show("请输入您要找回的帐号！",ForgetPassword.this);return;}
				if(Util.isNull(pm)){Util.show("请输入您找回帐号的手机/邮箱。！",ForgetPassword.this);return;}
				validata_code(utype,pm);
			}
		});

		reset.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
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
	 * 提交找回密码请求
	 */
	private void sendNewPwd(final String utype, final String pm){
		Util.asynTask(ForgetPassword.this, "正在找回您的密码。请稍等...",new IAsynTask() {
			public Serializable run() {
				// Sends the account, type, contact and typed code; Util.get is applied to each
				// user-entered value before it is joined into the query.
				Web web=new Web("/forgetPassword","userId="+Util.get(userName.getText().toString())+"&useType="+utype+"&phoneOrMail="+Util.get(pm)+"&yzm="+Util.get(yzm.getText().toString()));
				return web.getPlan();
			}
			public void updateUI(Serializable runData) {
				// A null reply becomes an empty string, which is then turned into a mail notice or
				// a network-error message.
				String data=runData==null?"":""+runData;
				if("".equals(data) && "mail".equals(utype)){
					data="目前暂停邮箱找回功能！";
				}
				if("".equals(data))
					data="网络错误，请稍等。";
				System.out.println("-----------------runData-----------"+data);
				// A reply must contain "success:" and also "ok" to count as full success and close
				// the screen; "success:" without "ok" means the reset happened but the notice was
				// not sent.
				if(data.contains("success:")){
					if(data.contains("ok")){
						if("phone".equals(utype)){
							Util.show("密码找回成功。\n请确保您的手机在您身边，稍后会有短信提醒。", ForgetPassword.this);
						}else{
							Util.show("密码找回成功。\n我们将会发送邮件到您的邮箱，请注意查收！",ForgetPassword.this);
						}
						ForgetPassword.this.finish();
					}else{
						Util.show("您的密码以重置成功。但是短信/邮箱发送失败。",ForgetPassword.this);
					}
				}else{
					Util.show(data,ForgetPassword.this);
				}
			}
		});
	}

	/**
	 * Runs one countdown at a time against the shared field, posting each new value to the
	 * handler.
	 */
	class TimeThread extends Thread{
		@Override
		public void run() {
			while (countdown>0){
				countdown--;
				Message msg = new Message();
				msg.what = 707;
				msg.obj = countdown;
				handler.sendMessage(msg);
				// Leaves as soon as zero is posted, so no extra one-second sleep follows the final
				// message.
				if (countdown==0){
					break;
				}
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
