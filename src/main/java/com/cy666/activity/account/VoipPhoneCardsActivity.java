/*
 * Tops up the user's phone account with a 16-character recharge card number and its password.
 * Listeners on the card field reset the status and amount rows whenever the space-stripped number
 * is not 16 characters long. When the field loses focus holding exactly 16 characters, two
 * separate background lookups start, one for the card's used state and one for its value. The
 * top-up button sends the user's credentials with the card number and password, and a success
 * reply opens a dialog quoting whatever the amount label holds at that moment.
 */
package com.cy666.activity.account;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;
import com.cy666.model.UserData;
import com.cy666.net.Web;
import com.cy666.task.IAsynTask;
import com.cy666.util.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;

@ContentView(R.layout.a_voip_phone_cards)
public class VoipPhoneCardsActivity extends Cy666Activity {
	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.top_main_left)
	private TextView top_left;
	@ViewInject(R.id.top_add_new)
	private TextView top_right;
	@ViewInject(R.id.voip_status)
	private View voip_status;
	@ViewInject(R.id.voip_money)
	private View voip_money;
	@ViewInject(R.id.tv_phonecards_status)
	private TextView tv_phonecards_status;
	@ViewInject(R.id.tv_phonecards_money)
	private TextView tv_phonecards_money;
	@ViewInject(R.id.et_phonecards_cardId)
	private EditText et_phonecards_cardId;
	@ViewInject(R.id.et_phonecards_pwd)
	private EditText et_phonecards_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setView();
		setListener();
	}

	private void setView() {
		top_center.setText("充值卡充值");
		top_left.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		// 卡号焦点监听
		View.OnFocusChangeListener focus = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Spaces are removed, and the check runs only when focus leaves a non-empty field;
				// e.g. 15 characters hides both rows, sets both labels to 未知 and shows a toast.
				String cardId = et_phonecards_cardId.getText().toString()
						.replace(" ", "");
				if (!hasFocus && !Util.isNull(cardId)) {
					if (cardId.length() == 16) {
						getCardState(cardId);
						getCardMoney(cardId);
					} else {
						voip_money.setVisibility(View.GONE);
						voip_status.setVisibility(View.GONE);
						tv_phonecards_status.setText("未知");
						tv_phonecards_money.setText("未知");
						Util.show("充值卡卡号不能小于16位，请检查！",
								VoipPhoneCardsActivity.this);
					}
				}
			}
		};
		et_phonecards_cardId.setOnFocusChangeListener(focus);
		// 卡号位数监听
		et_phonecards_cardId.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String cardId = s.toString().replace(" ", "");
				if (cardId.length() != 16) {
					et_phonecards_cardId.setCompoundDrawables(null, null, null,
							null);
					voip_money.setVisibility(View.GONE);
					voip_status.setVisibility(View.GONE);
					tv_phonecards_status.setText("未知");
					tv_phonecards_money.setText("未知");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@OnClick(R.id.btn_topup)
	public void click(View v) {
		topupCard();
	}

	// 查询卡的使用状态
	private void getCardState(final String cardId) {
		if (!Util.isNetworkConnected(this)) {
			Util.show("没有检测到网络，请检查您的网络连接...", this);
			return;
		}

		// The state and value lookups are separate tasks without a progress dialog, so their
		// replies can arrive in either order; each writes only its own label, and this one also
		// sets the icon.
		Util.asynTask(new IAsynTask() {

			@Override
			public Serializable run() {
				Web web = new Web(Web.convience_service, Web.getCardState,
						"cardID=" + cardId);
				return web.getPlan();
			}

			@Override
			public void updateUI(Serializable runData) {
				// success:1 为已使用，success:0 为未使用，其他结果视为错误描述
				String str = (String) runData;
				Resources res = getResources();
				Drawable error = res.getDrawable(R.drawable.error);
				// setCompoundDrawables draws with the drawable's own bounds, so the bounds must be
				// set before the icon is attached.
				error.setBounds(0, 0, error.getMinimumWidth(),
						error.getMinimumHeight());
				// Both rows become visible once any reply arrives, even a null one.
				voip_money.setVisibility(View.VISIBLE);
				voip_status.setVisibility(View.VISIBLE);
				// A null or non-success reply keeps the error icon; non-empty text is shown as the
				// status, while null leaves the old status text.
				if (Util.isNull(str) || !str.startsWith("success:")) {
					if (!Util.isNull(str)) {
						tv_phonecards_status.setText(str);
					}
					et_phonecards_cardId.setCompoundDrawables(null, null,
							error, null);
				} else {
					// Example: "success:0" leaves "0", shown as 未使用 with the right icon;
					// "success:1" gives 已使用; any other remainder gives 未知 with the error icon.
					String replace = str.replace("success:", "");
					if (!Util.isNull(replace) && replace.equals("1")) {
						tv_phonecards_status.setText("已使用");
						et_phonecards_cardId.setCompoundDrawables(null, null,
								error, null);
					} else if (!Util.isNull(replace) && replace.equals("0")) {
						tv_phonecards_status.setText("未使用");
						Drawable success = res.getDrawable(R.drawable.right);
						success.setBounds(0, 0, success.getMinimumWidth(),
								success.getMinimumHeight());
						et_phonecards_cardId.setCompoundDrawables(null, null,
								success, null);
					} else {
						tv_phonecards_status.setText("未知");
						et_phonecards_cardId.setCompoundDrawables(null, null,
								error, null);
					}
				}
			}
		});
	}

	// 查询卡的金额
	private void getCardMoney(final String cardId) {
		if (!Util.isNetworkConnected(this)) {
			Util.show("没有检测到网络，请检查您的网络连接...", this);
			return;
		}
		Util.asynTask(new IAsynTask() {

			@Override
			public Serializable run() {
				Web web = new Web(Web.convience_service, Web.getCardMoney,
						"cardID=" + cardId);
				return web.getPlan();
			}

			@Override
			public void updateUI(Serializable runData) {
				// success:金额，其他结果直接显示
				String str = (String) runData;
				// Example: "success:100" shows "100元"; an empty remainder or a null reply leaves
				// the label unchanged, and other text is shown as it is.
				if (!Util.isNull(str)) {
					if (str.startsWith("success:")) {
						String replace = str.replace("success:", "");
						if (!Util.isNull(replace)) {
							tv_phonecards_money.setText(replace + "元");
						}
					} else {
						tv_phonecards_money.setText(str);
					}
				}
			}
		});
	}

	// 充值卡充值
	private void topupCard() {
		if (!Util.isNetworkConnected(this)) {
			Util.show("没有检测到网络，请检查您的网络连接...", this);
			return;
		}
		UserData.getUser();
		final String cardId = et_phonecards_cardId.getText().toString()
				.replace(" ", "");
		final String pwd = et_phonecards_pwd.getText().toString()
				.replace(" ", "");

		// If the stripped number is not 16 characters long, the button does nothing and shows no
		// message; with 16 characters the password must be non-empty.
		if (cardId.length() == 16) {
			if (Util.isNull(pwd)) {
				Util.show("请输入充值卡密码！", VoipPhoneCardsActivity.this);
			} else {
				Util.asynTask(this, "充值卡充值中...", new IAsynTask() {
					@Override
					public Serializable run() {
						// Sends the user's MD5 password as userPaw and the card password as typed,
						// minus spaces, as cardPaw.
						Web web = new Web(Web.convience_service,
								Web.topupCard, "userId="
										+ UserData.getUser().getUserId()
										+ "&userPaw="
										+ UserData.getUser().getMd5Pwd()
										+ "&cardID=" + cardId + "&cardPaw="
										+ pwd);
						return web.getPlan();
					}

					@Override
					public void updateUI(Serializable runData) {
						String str = (String) runData;
						// An empty reply is shown as a wrong card number or password; only the
						// exact reply "success" opens the dialog and marks the card 已使用, and any
						// other reply is shown as text.
						if (Util.isNull(str)) {
							Util.show("卡号或密码错误！", VoipPhoneCardsActivity.this);
						} else {
							if (str.equals("success")) {
								// The amount comes from the value label, so it reads 未知 if that
								// lookup has not filled it; confirm opens the "pho" account
								// records without closing this screen.
								VoipPhoneUtils.showIntent(
										"充值卡充值成功,共充值"
												+ tv_phonecards_money.getText()
														.toString() + "，是否去查看充值记录？",
										VoipPhoneCardsActivity.this, "确定", "取消",
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														VoipPhoneCardsActivity.this,
														AccountDetailsFrame.class);
												intent.putExtra("parentName",
														"话费账户");
												intent.putExtra("userKey", "pho");
												startActivity(intent);
											}
										}, null);
								tv_phonecards_status.setText("已使用");
							} else {
								Util.show(str, VoipPhoneCardsActivity.this);
							}
						}
					}
				});
			}
		}
	}
}
