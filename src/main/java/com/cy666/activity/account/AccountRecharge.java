/*
 * Lets the user top up their account. onCreate hides the balance, cash and sb pay rows, leaving
 * the uppay and weixin rows, and registers them with PayType. init wires a live amount preview, a
 * submit button that posts to /recChongzhi, and a clear button. A "success:" reply sends its order
 * id and amount to bankPay when the pay type is "3", and to weixinPay otherwise. onActivityResult
 * turns the returned "pay_result" extra into a dialog.
 */
package com.cy666.activity.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;
import com.cy666.model.UserData;
import com.cy666.net.Web;
import com.cy666.task.IAsynTask;
import com.cy666.uppay.UPPayBank;
import com.cy666.util.Util;
import com.cy666.widget.CustomProgressDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;

import java.io.IOException;
import java.io.Serializable;

import net.sourceforge.mm.MMPay;

public class AccountRecharge extends Cy666Activity {
	 private EditText money;
	 private TextView line;
	 private Button sub;
	 private Button cle;


	 protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.a_account_rechang_frame);
			ViewUtils.inject(this);
			findViewById(R.id.pay_item_rec_line).setVisibility(View.GONE);//账户余额
			findViewById(R.id.pay_item_xj_line).setVisibility(View.GONE);//现金网关
			findViewById(R.id.pay_item_sb_line).setVisibility(View.GONE);
			View uppay = findViewById(R.id.pay_item_uppay_line);//银联支付
			View weixin = findViewById(R.id.pay_item_weixin_line);//微信支付
			com.cy666.activity.bus.PayType.addPayTypeListener(this, R.id.pay_item_uppay_line, null, uppay, weixin);
			 init();
		}	
	/**
	 * 获取支付方式
	 */
	public String getPayType() {
		// Reads whichever pay row is currently selected through the listener registered in
		// onCreate.
		return com.cy666.activity.bus.PayType.getPayType(this);
	}

	private void initComponent() {
		Util.initTop(this, "账户充值", Integer.MIN_VALUE, null);
		money = Util.getEditText(R.id.account_rechang_money, this);
		line = (TextView)findViewById(R.id.account_rechang_show);
		sub = Util.getButton(R.id.account_rechang_sub, this);
		cle = Util.getButton(R.id.account_rechang_cle, this);
	}
	
	/**
	 * initComponent must run first, because every listener below dereferences the fields it
	 * assigns.
	 */
	private void init() {
		initComponent();
		
		money.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			public void afterTextChanged(Editable ss) {
				// Runs after every edit: a parsable amount is rendered by Util.getToUp into the
				// preview, and anything else shows "无效格式".
				if(Util.isDouble(money.getText().toString())){
					line.setText(Util.getToUp(Double.parseDouble(money.getText().toString())));
				}else{
					line.setText("无效格式");
				}
			}
		});
		
		sub.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				final String m = money.getText().toString();
				final String s = line.getText().toString();
				if(Util.isNull(m)){
					Util.show("请输入要充值的金额！",AccountRecharge.this);
				}else if(Util.isNull(s) || "无效格式".equals(s) || "充值金额须小于伍万".equals(s)){
					Util.show("请检查您输入的金额！",AccountRecharge.this);
				}else{
					// The pay type is read on the UI thread and captured, so both the request and
					// the later branch use the same value.
					final String payType_ = getPayType();
					Util.asynTask(AccountRecharge.this, "正在提交，请稍等...", new IAsynTask() {

						public Serializable run() {
							Web web = new Web("/recChongzhi", "userid="+UserData.getUser().getUserId()+"&md5Pwd="+UserData.getUser().getMd5Pwd()+"&money="+m+"&type="+payType_);
							return web.getPlan();
						}

						public void updateUI(Serializable data) {
							if(Util.isNull(data)){
								Util.show("网络错误，请重试！", AccountRecharge.this);
							}else{
								// The expected reply is "success:<orderId>:<amount>". For example,
								// "success:A1:100.0" splits into att[1]="A1" and att[2]="100.0",
								// giving 100.0. Any other reply is shown to the user as it is.
								if((data+"").startsWith("success:")){
									String[] att = (data+"").split(":");
									// Only "3" goes to bankPay; every other pay type goes to
									// weixinPay.
									if ("3".equals(payType_)) {
										bankPay(att[1], Double.parseDouble(att[2]));
									} else {
										weixinPay(att[1], Double.parseDouble(att[2]));
									}
								}else{
									Util.show(data+"", AccountRecharge.this);
								}
							}
						}

					});
				}
			}
		});
		
		cle.setOnClickListener(new View.OnClickListener() {
			 
			public void onClick(View v) {
				// Clearing the amount triggers the watcher, which writes the preview, so the
				// preview has to be cleared after it.
				money.setText("");
				line.setText("");
			}
		});
		 
	}
	

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no Intent is ignored. A pay_result other than success, fail or cancel
		// gives a dialog with an empty message.
		if (data != null) {
			String msg = "";
			String str = data.getExtras().getString("pay_result");
			if ("success".equalsIgnoreCase(str)) {
				msg = "支付成功！";
			} else if ("fail".equalsIgnoreCase(str)) {
				msg = "支付失败！";
			} else if ("cancel".equalsIgnoreCase(str)) {
				msg = "用户取消";
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("支付结果通知");
			builder.setMessage(msg);
			builder.setInverseBackgroundForced(true);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	/**
	 * 微信支付
	 * 
	 * @param orderId
	 * @param money
	 */
	private void weixinPay(String orderId, double money) {
		CustomProgressDialog cpd = CustomProgressDialog.showProgressDialog(this, "微信支付中...");
		// The progress dialog is handed to MMPay together with the amount, order id and a
		// description built from the order id.
		MMPay mmPay = new MMPay(this, cpd, money, orderId, "充值账户充值" + orderId);
		mmPay.pay();
	}

	/**
	 * 调用银联支付
	 * 
	 * @param orderId
	 * @param money
	 */
	private void bankPay(final String orderId, final double money) {
		// uppay and userid are created before the task so that both the background step and
		// updateUI use the same instances.
		final UPPayBank uppay = new UPPayBank(this, "00");
		final String userid = UserData.getUser().getUserId();
		Util.asynTask(this, "银联支付中...", new IAsynTask() {
			public Serializable run() {
				String tn = null;
				try {
					// On an HttpException or IOException the trace is printed and tn stays null,
					// which updateUI reports as a network error.
					tn = uppay.getTn(userid, money, orderId, "充值账户充值" + orderId);
				} catch (HttpException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return tn;
			}

			public void updateUI(Serializable data) {
				if (data == null) {
					Util.show("网络错误，请重试！", AccountRecharge.this);
				} else {
					// The second step runs on the UI thread, passing the fetched tn along with the
					// same order id, amount and description.
					uppay.pay(userid, data + "", money, orderId, "充值账户充值" + orderId);
				}
			}
		});
	}
	
}
