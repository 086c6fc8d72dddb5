/*
 * Lets a signed-in user pay for a phone-account top-up whose amount arrives in the launching
 * intent. onCreate binds the views, registers a listener on the pay-type rows that refreshes the
 * rec and sb balance labels, and then reads the amount. The pay button sends the order request off
 * the UI thread with the chosen pay-type code and, when the trade-password row is shown, the MD5
 * of that password. The reply picks the path: a bank reply carries an order id and amount that go
 * to UPPayBank, whose outcome returns through onActivityResult, while other replies end in a
 * success or failure dialog.
 */
package com.cy666.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;
import com.cy666.activity.bus.PayType;
import com.cy666.activity.bus.PayTypeClickCallback;
import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.net.NewWebAPI;
import com.cy666.net.Web;
import com.cy666.net.WebRequestCallBack;
import com.cy666.task.IAsynTask;
import com.cy666.uppay.UPPayBank;
import com.cy666.util.MD5;
import com.cy666.util.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.a_voip_order_pay)
public class VoipOrderPayActivity extends Cy666Activity {
	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.top_main_left)
	private TextView top_left;
	@ViewInject(R.id.top_add_new)
	private TextView top_right;
	@ViewInject(R.id.pay_money_frame_two_line)
	private View twoLine;
	@ViewInject(R.id.shop_pay_pay_twoPwd)
	private EditText twoPwd;
	@ViewInject(R.id.tv_pay_money)
	private TextView tv_pay_money;
	/**
	 * Set only from the second colon-separated field of a successful bank, ali or wx order reply.
	 */
	private String orderId;
	/**
	 * Code sent to the server as payType; getPayType overwrites it before each order, and the
	 * default "3" maps to "bank".
	 */
	private String payType = "3";
	/**
	 * Whole-unit amount from the intent extra "money"; the same value is sent with the order and
	 * shown on screen.
	 */
	private int money;
	// 用户选择的支付类型 默认是余额支付
	private String select = "rec";
	@ViewInject(R.id.pay_item_rec_radio)
	private ImageView recRadio;
	@ViewInject(R.id.pay_item_sb_radio)
	private ImageView sbRadio;
	@ViewInject(R.id.pay_item_uppay_radio)
	private ImageView uppayRadio;
	/**
	 * Stays empty unless the trade-password row is visible; then it holds the MD5 of the entered
	 * password and is sent as twoPwd.
	 */
	private String pwd = "";
	@ViewInject(R.id.pay_item_rec_ban)
	private TextView pay_item_rec_ban;
	@ViewInject(R.id.pay_item_sb_ban)
	private TextView pay_item_sb_ban;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setView();
		View sb = findViewById(R.id.pay_item_sb_line);
		View rec = findViewById(R.id.pay_item_rec_line);
		View uppay = findViewById(R.id.pay_item_uppay_line);
		// Called on pay-type row clicks; any row other than the uppay row starts a balance query
		// so both balance labels stay current.
		PayType.addPayTypeListener(new PayTypeClickCallback() {
			@Override
			public void click(View v) {
				if (v.getId() != R.id.pay_item_uppay_line) {
					// 查询余额
					User user = UserData.getUser();
					if (user != null) {
						// Sends the current user's id and MD5 password; an empty reply shows a
						// toast, otherwise the JSON keys rec and sb fill the two balance labels.
						Map<String, String> params = new HashMap<String, String>();
						params.put("userId", UserData.getUser().getUserId());
						params.put("md5Pwd", UserData.getUser().getMd5Pwd());
						params.put("type", "3,5");
						NewWebAPI.getNewInstance().getWebRequest(
								"/Money.aspx?call=getMoney", params,
								new WebRequestCallBack() {
									@Override
									public void success(Object result) {
										super.success(result);
										if (Util.isNull(result)) {
											Util.show("获取账户余额失败！");
										} else {
											JSONObject json = JSON
													.parseObject(result
															.toString());
											pay_item_rec_ban.setText("余额:"
													+ json.getString("rec"));
											pay_item_sb_ban.setText("余额:"
													+ json.getString("sb"));
										}
									}
								});
					}
				}
			}

		}, this, R.id.pay_item_rec_line, twoLine, rec, sb, uppay);
		// Runs last, so money is already set before the pay button can be pressed.
		getIntentData();
	}

	private void setView() {
		top_center.setText("充值支付");
		top_left.setVisibility(View.VISIBLE);
	}

	public String getPayType() {
		// Also stores the code in the payType field, which run() later sends, e.g. "5" gives "sb";
		// an unknown code gives "", which falls into the non-bank branch of updateUI.
		payType = PayType.getPayType(this);
		return "2".equals(payType) ? "rec" : "3".equals(payType) ? "bank"
				: "4".equals(payType) ? "ali" : "5".equals(payType) ? "sb"
						: "6".equals(payType) ? "wx" : "";
	}

	@OnClick(R.id.top_main_left)
	public void topback(View v) {
		finish();
	}

	// 点击充值按钮
	@OnClick(R.id.btn_pay_ok)
	public void orderPay(View v) {
		getOrderId(money);
	}

	private void getOrderId(final int money) {
		if (!Util.isNetworkConnected(this)) {
			Util.show("没有检测到网络，请检查您的网络连接...", this);
			return;
		}
		// A trade password is required only when its row is visible; spaces are removed first, so
		// "12 34" is hashed as "1234".
		if (twoLine.getVisibility() == View.VISIBLE) {
			pwd = twoPwd.getText().toString().replace(" ", "");
			if (pwd.equals("")) {
				Util.show("请输入交易密码", this);
				return;
			} else {
				pwd = new MD5().getMD5ofStr(pwd);
			}
		}
		// Must come before the task starts so that run() sends the payType just read from PayType.
		select = getPayType();
		Util.asynTask(VoipOrderPayActivity.this, "正在生成订单...", new IAsynTask() {

			@Override
			public void updateUI(Serializable runData) {
				String data = (String) runData;
				if (data == null) {
					Util.show("生成订单失败！", VoipOrderPayActivity.this);
				} else {
					LogUtils.e("select=" + select + "___" + runData);
					if (select.equals("bank") || select.equals("ali")
							|| "wx".equals(select)) {
						// Example: "success:A1:50" sets orderId to A1 and money to "50", then
						// bankPay gets 50.0; fewer than three fields, or a first field other than
						// "success", shows the raw reply.
						String[] split = data.split(":");
						String money = "";
						if (split.length < 3) {
							Util.show(data, VoipOrderPayActivity.this);
							return;
						} else {
							if (split[0].equals("success")) {
								orderId = split[1];
								money = split[2];
								System.out.println(data);
							} else {
								Util.show(data, VoipOrderPayActivity.this);
								return;
							}
						}
						if (select.equals("bank")) {
							bankPay(orderId, Double.parseDouble(money));
						}
					} else {
						// For other pay types, "success" or "success:…" shows the success dialog;
						// a colon reply with another first field shows that field and closes the
						// screen, while plain text is shown and the screen stays open.
						if (data.contains(":")) {
							String[] split = data.split(":");
							if (split[0].equals("success")) {
								showMydialog();
							} else {
								Util.show(split[0], VoipOrderPayActivity.this);
								VoipOrderPayActivity.this.finish();
							}
						} else {
							if (data.equals("success")) {
								showMydialog();
							} else {
								Util.show(data, VoipOrderPayActivity.this);
							}
						}
					}
				}
			}

			@Override
			public Serializable run() {
				// updateUI treats a null reply as a failed order; pwd is empty here when no trade
				// password was asked for.
				Web myWeb = new Web(Web.rechangePhoneAccount, "userId="
						+ UserData.getUser().getUserId() + "&pwd="
						+ UserData.getUser().getMd5Pwd() + "&money=" + money
						+ "&payType=" + payType + "&twoPwd=" + pwd);
				return myWeb.getPlan();
			}
		});
	}

	/** 获取从Activity传递过来的值,并对相应的控件进行数据初始化 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// 获取intent对象中的money
			money = bundle.getInt("money");
			// 金额：xxx元，商币：金额*10
			String fmoney = String.format("%.2f", (double) money);
			Spanned html = Html.fromHtml("<font color=\"#ff0000\">" + fmoney
					+ "元</font><font color=\"#00ff00\">〔" + money * 10
					+ "商币〕</font>");
			tv_pay_money.setText(html);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*************************************************
		 * 
		 * 支付控件返回字符串: success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 * 
		 ************************************************/
		if (data != null) {
			// The pay_result value is compared ignoring case; null data or any other value leaves
			// the screen as it is.
			String str = data.getExtras().getString("pay_result");
			if ("success".equalsIgnoreCase(str)) {
				showMydialog();
			} else if ("fail".equalsIgnoreCase(str)) {
				showFailDialog("支付失败！");
			} else if ("cancel".equalsIgnoreCase(str)) {
				showFailDialog("用户取消！");
			}
		}
	}

	/**
	 * getTn runs off the UI thread, and an exception is printed and yields null, which shows the
	 * network-error toast; a non-null result goes to uppay.pay with the same amount, order id and
	 * description.
	 */
	private void bankPay(final String orderId, final double money) {
		if (!Util.isNetworkConnected(this)) {
			Util.show("没有检测到网络，请检查您的网络连接...", this);
			return;
		}
		final String userId = UserData.getUser().getUserId();
		final UPPayBank uppay = new UPPayBank(this, "00", userId);
		Util.asynTask(this, "银联支付中...", new IAsynTask() {

			@Override
			public void updateUI(Serializable runData) {
				if (runData == null) {
					Util.show("网络错误，请重试！", VoipOrderPayActivity.this);
				} else {
					uppay.pay(runData + "", money, orderId, "示例话费充值" + orderId);
				}
			}

			@Override
			public Serializable run() {
				String tn = null;
				try {
					tn = uppay.getTn(userId, money, orderId, "示例话费充值"
							+ orderId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return tn;
			}
		});
	}

	// dialog提示
	private void showMydialog() {
		// Confirm opens AccountDetailsFrame for the "pho" account labelled 话费账户 and closes this
		// screen; cancel only closes it.
		VoipPhoneUtils.showIntent("充值话费成功！是否前去查看充值记录！",
				VoipOrderPayActivity.this, "确定", "取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(VoipOrderPayActivity.this,
								AccountDetailsFrame.class);
						intent.putExtra("parentName", "话费账户");
						intent.putExtra("userKey", "pho");
						startActivity(intent);
						finish();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						VoipOrderPayActivity.this.finish();
					}
				});
	}

	private void showFailDialog(String msg) {
		// One 确定 button and no listeners, so the screen stays open after a failed or cancelled
		// payment.
		VoipPhoneUtils.showIntent(msg, VoipOrderPayActivity.this, "确定", null,
				null, null);
	}
}
