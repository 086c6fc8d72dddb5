/*
 * Shows a dialog for converting shop credits into phone-bill balance. onCreate shows the cached
 * credit balance and checks both inputs. On confirm it calls rechargeSb, which hashes the trade
 * password and runs the web request in the background. On a "success" reply it offers to open the
 * phone account's record screen.
 */
package com.cy666.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy666.activity.R;
import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.net.Web;
import com.cy666.task.IAsynTask;
import com.cy666.util.MD5;
import com.cy666.util.Util;

import java.io.Serializable;

public class VoipSbToPhoneAccountDialog extends Dialog
{
	private Context context;
	/**
	 * Holds the raw text from the amount box, overwritten on each confirm click.
	 */
	private String money = "0";// 金额

	public VoipSbToPhoneAccountDialog(Context context)
	{
		super(context, R.style.Dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d_voip_sb_phoneaccount_popupwindow);

		final View voip_hint_sure = findViewById(R.id.voip_sb_sure);
		final View voip_hint_cacel = findViewById(R.id.voip_sb_cacel);
		final TextView tv_voip_sb_balance = (TextView) findViewById(R.id.tv_voip_sb_balance);
		final TextView tv_voip_sb_text = (TextView) findViewById(R.id.tv_voip_sb_text);
		final EditText et_voip_sb_pay = (EditText) findViewById(R.id.et_voip_sb_pay);
		final EditText et_voip_sb_pwd = (EditText) findViewById(R.id.et_voip_sb_pwd);

		// The balance appears only when the network is up and a user is cached, formatted to two
		// decimals, e.g. "123.4" becomes "123.40".
		getsb(tv_voip_sb_balance);

		tv_voip_sb_text.setText("10个商币就可兑换1元远大话费，要多为自己赚商币哦");

		View.OnClickListener clickListener = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (v == voip_hint_cacel)
				{
					dismiss();
				}
				else if (v == voip_hint_sure)
				{
					money = et_voip_sb_pay.getText().toString();
					String pwd = et_voip_sb_pwd.getText().toString();
					// Spaces are stripped only for this check, so "  " is rejected while the
					// original text is what gets passed on.
					if (money.replace(" ", "").equals(""))
						Util.show("商币输入框为空,请输入商币数！", context);
					else if (pwd.equals(""))
						Util.show("交易密码为空,请输入密码！", context);
					else
					{
						// 商币兑换话费
						rechargeSb(context, money, pwd);
						// The dialog closes at once; the async work and its result prompts use the
						// stored context, not the dialog.
						dismiss();
					}
				}
			}
		};

		// 点击取消
		voip_hint_cacel.setOnClickListener(clickListener);
		// 点击确定
		voip_hint_sure.setOnClickListener(clickListener);
	}

	/** 获取商币 */
	private void getsb(TextView tv)
	{
		// 判断网络链接,并作相对应的处理
		if (Util.isNetworkConnected(context))
		{
			User user = UserData.getUser();
			if (user != null)
			{
				String credits = user.getSupplierCredits();
				String fmoney = String.format("%.2f", Double.parseDouble(credits));
				String str = "你的商币余额：";
				Spanned html = Html.fromHtml("<font color=\"#000000\">" + str
						+ "</font>" + "<font color=\"#ff0000\">" + fmoney
						+ "</font>");

				tv.setText(html);
			}
		}
	}

	// 商币兑换话费
	private void rechargeSb(final Context context, final String money, String pwd)
	{
		// 判断网络链接
		if (!Util.isNetworkConnected(context))
			Util.show("没有检测到网络，请检查您的网络连接...", context);
		else if (pwd.equals(""))
			Util.show("请输入交易密码！", context);
		else
		{
			// The trade password is sent as its MD5 hash, alongside the cached user's stored MD5
			// login password.
			final String twopwd = new MD5().getMD5ofStr(pwd);
			// The cast requires the dialog to have been built with an Activity context.
			Util.asynTask((Activity) context, "正在兑换...", new IAsynTask()
			{
				public void updateUI(Serializable runData)
				{
					String str = (String) runData;
					// A null or empty reply is reported as a wrong trade password; any other
					// non-"success" reply is shown verbatim.
					if (Util.isNull(str))
						Util.show("交易密码错误！", context);
					else if (str.equals("success"))
						VoipPhoneUtils.showIntent("商币兑换成功,共兑换"
								+ Integer.parseInt(money)
								/ 10
								+ "元，是否去查看充值记录？", context, "确定",
								"取消", new View.OnClickListener()
								{
									public void onClick(View v)
									{// 跳转到 充值记录
										// The two extras select the phone account ("pho") on the
										// details screen.
										Intent intent_begin = new Intent(context,	AccountDetailsFrame.class);
										intent_begin.putExtra("parentName", "话费账户");
										intent_begin.putExtra("userKey", "pho");
										context.startActivity(intent_begin);
									}
								}, null);
					else
						Util.show(str, context);
				}

				public Serializable run()
				{
					// Runs in the background and its reply goes to updateUI; the amount is sent in
					// integer form, e.g. "0050" becomes 50.
					Web myWeb = new Web(Web.sbToPhoneAccount, "userId="
							+ UserData.getUser().getUserId() + "&pwd="
							+ UserData.getUser().getMd5Pwd() + "&money="
							+ Integer.parseInt(money) + "&twoPwd=" + twopwd);
					return myWeb.getPlan();
				}
			});
		}
	}
}
