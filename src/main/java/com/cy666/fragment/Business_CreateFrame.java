/*
 * Shows a business-offer screen with three rich-text paragraphs and an open button. init() runs
 * initTop, then findView, then setView. findView binds tv1 to tv3 and setView writes into them, so
 * this order is required. On a tap, the button sends a logged-out user to Login with a message. A
 * user whose zoneId is "0" gets a dialog pointing to the basic-info editor, and any other user
 * goes to MoveGuestUpFrame.
 */
package com.cy666.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.Login;
import com.cy666.activity.R;
import com.cy666.activity.UpdateBasicUserInfoFrame;
import com.cy666.activity.bus.MoveGuestUpFrame;
import com.cy666.model.UserData;
import com.cy666.util.Util;
import com.cy666.widget.VoipDialog;

public class Business_CreateFrame extends Cy666Activity
{
	private TextView	tv1;
	private TextView	tv2;
	private TextView	tv3;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_business_create_frame);
		init();
	}

	private void init()
	{
		initTop();
		findView();
		// setView must come last, because tv1 to tv3 are assigned in findView and would still be
		// null before it.
		setView();
	}

	private void setView()
	{
		String text1 = "<font color=\"#ff0000\"><b>O2O移动超级大系统：</b></font>";
		String text2 = "<font color=\"#ff0000\"><b>锁定数据超级大系统：</b></font>";
		String text3 = "<font color=\"#ff0000\"><b>倍增财富超级系统：</b></font>";
		String text4 = "<font color=\"#000000\">创业者成为〔城市经理〕后，不但可以快速锁定线上消费者，还可以通过向线下实体商家免费赠送“全国商圈客户管理大系统”来锁定千万实体商户，让自己成为全国商家的股东，真正实现O2O平台互联互通。</font>";
		String text5 = "<font color=\"#000000\">不论创业者是通过自己分享会员产生的系统数据，还是通过拓展线下商家锁定的数据，都永远属于自己的系统大数据，这些数据不论做什么（消费还是创业），都可为创业者带来丰厚的系统收益，而且终身享受。</font>";
		String text6 = "<font color=\"#000000\">倍增财富超级系统：</b>创业者依靠一部手机，既可通过自己分享锁定会员，又可通过拓展的商家锁定会员。不论这些会员去商家消费，还是去平台购物，个人创业等，都将让自己获取永远的收益，一年可轻松进账10万元，而且一年更比一年高。</font>";
		// Eight &nbsp entities indent the start of each paragraph, since Html.fromHtml drops
		// ordinary leading spaces.
		String strSpace = "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp";
		// Each TextView gets one red bold heading followed by its black body text, parsed as HTML
		// into styled text.
		tv1.setText(Html.fromHtml(strSpace + text1
				+ text4));
		tv2.setText(Html.fromHtml(strSpace + text2
				+ text5));
		tv3.setText(Html.fromHtml(strSpace + text3
				+ text6));
		
	}

	private void findView()
	{
		findViewById(R.id.woyaokaitong).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (UserData.getUser() != null)
						{
							// A zoneId of "0" is taken to mean the basic profile is incomplete.
							// Calling equals on the literal avoids a crash if getZoneId() returns
							// null.
							if ("0".equals(UserData.getUser().getZoneId()))
							{
								// The listener passed last runs on the confirm button and opens
								// the basic-info editor. The user then has to come back and tap
								// again to apply.
								VoipDialog voipDialog = new VoipDialog(
										"对不起，您还未完善基本信息，请先完善基本信息！",
										Business_CreateFrame.this, "取消", "确定", null,
										new View.OnClickListener()
										{
											
											@Override
											public void onClick(View v)
											{
												Util.showIntent(Business_CreateFrame.this
														, UpdateBasicUserInfoFrame.class);
											}
										});
								voipDialog.show();
							}
							else
							{
								Util.showIntent(Business_CreateFrame.this
										, MoveGuestUpFrame.class);
							}
						}
						else
						{
							Util.showIntent("请先登录之后在申请移动创客",
									Business_CreateFrame.this, Login.class);
						}
					}
				});
		// These lookups must run before setView(), which is the first code to use these fields.
		tv1 = (TextView) findViewById(R.id.t1);
		tv2 = (TextView) findViewById(R.id.t2);
		tv3 = (TextView) findViewById(R.id.t3);
	}

	private void initTop()
	{
		TextView tv_central = (TextView) findViewById(R.id.top_center);
		tv_central.setText(R.string.business_create_topcenter);
		findViewById(R.id.top_rl_back).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Business_CreateFrame.this.finish();
					}
				});
	}

}
