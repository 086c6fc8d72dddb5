/*
 * Screen for topping up call credit: it injects its views, sets the title and shows the left top
 * control, then routes taps. Two buttons open either a phone-card screen or a dialog. Five amount
 * buttons start an order-payment screen, passing the chosen amount as an int extra.
 */
package com.cy666.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;
import com.cy666.util.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.a_voip_more_favorable)
public class VoipMoreFavorableActivity extends Cy666Activity {
	
	@ViewInject(R.id.top_center)
	private TextView top_center;

	@ViewInject(R.id.top_main_left)
	private TextView top_left;
	
	@ViewInject(R.id.top_add_new)
	private TextView top_right;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setView, because the injected fields stay null until then; it also binds
		// the OnClick handlers below.
		ViewUtils.inject(this);
		setView();
	}

	private void setView(){
		top_center.setText("蓝海话费充值");
		top_left.setVisibility(View.VISIBLE);
		
	}
	
	@OnClick({R.id.voip_recharge_pc, R.id.voip_recharge_sb})
	public void sbToPhoneAccount(View view){
		switch (view.getId()) {
		case R.id.voip_recharge_pc:
			Util.showIntent(this, VoipPhoneCardsActivity.class);
			break;

		case R.id.voip_recharge_sb:
			new VoipSbToPhoneAccountDialog(this).show();
			break;
		}
	}
	
	@OnClick({R.id.voip_recharge_30, R.id.voip_recharge_50, R.id.voip_recharge_100, R.id.voip_recharge_300,R.id.voip_recharge_500})
	public void recharge(View view){
		// Defaults to 30, so an id outside the cases still sends a valid amount; tapping
		// voip_recharge_100 sends 100.
		int money = 30;
		switch (view.getId()) {
		case R.id.voip_recharge_30:
			money = 30;
			break;
			
		case R.id.voip_recharge_50:
			money = 50;
			break;
			
		case R.id.voip_recharge_100:
			money = 100;
			break;
			
		case R.id.voip_recharge_300:
			money = 300;
			break;
			
		case R.id.voip_recharge_500:
			money = 500;
			break;		
		}
		Intent intent = new Intent(this,VoipOrderPayActivity.class);
		// The payment screen must read this back as an int under the same key.
		intent.putExtra("money", money);
		startActivity(intent);
	}
}
