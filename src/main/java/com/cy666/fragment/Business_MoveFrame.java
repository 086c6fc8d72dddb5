/*
 * Shows an introduction screen with a back button and an apply button; initTop does all the setup.
 * The apply button checks the user first. A logged-out user is sent to Login with a message. A
 * user whose zoneId is "0" sees a dialog whose confirm button opens the basic-info editor. Every
 * other user goes to MoveGuestFrame.
 */
package com.cy666.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.Login;
import com.cy666.activity.R;
import com.cy666.activity.UpdateBasicUserInfoFrame;
import com.cy666.activity.bus.MoveGuestFrame;
import com.cy666.model.UserData;
import com.cy666.util.Util;
import com.cy666.widget.VoipDialog;

public class Business_MoveFrame extends Cy666Activity
{

	private View		TopBack;
	private TextView	TopCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_business_move_frame);
		init();
	}

	private void init()
	{
		initTop();
	}

	private void initTop()
	{
		TextView vip_show_reg_move = (TextView) findViewById(R.id.vip_show_reg_move);
		vip_show_reg_move.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// getUser() returning null means no session, so the zoneId check below is reached
				// only for a logged-in user.
				if (UserData.getUser() != null)
				{
					// zoneId "0" means the basic profile is incomplete. Comparing from the literal
					// avoids a crash if zoneId is null.
					if ("0".equals(UserData.getUser().getZoneId()))
					{
						VoipDialog voipDialog = new VoipDialog(
								"对不起，您还未完善基本信息，请先完善基本信息！",
								Business_MoveFrame.this, "取消", "确定", null,
								new View.OnClickListener()
								{
									
									@Override
									public void onClick(View v)
									{
										Util.showIntent(Business_MoveFrame.this
												, UpdateBasicUserInfoFrame.class);
									}
								});
						// The dialog only offers the editor; the application screen is not opened
						// from this branch.
						voipDialog.show();
					}
					else
					{
						Util.showIntent(Business_MoveFrame.this
								, MoveGuestFrame.class);
					}
				}
				else
				{
					Util.showIntent("请先登录之后在申请移动创客",
							Business_MoveFrame.this, Login.class);
				}
			}
		});
		// The title and back views are looked up here, after the click listener, because nothing
		// before this point uses them.
		TopCenter = (TextView) findViewById(R.id.top_center);
		TopCenter.setText(R.string.business_move);
		TopBack = findViewById(R.id.top_rl_back);
		TopBack.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Business_MoveFrame.this.finish();
			}
		});
	}

}
