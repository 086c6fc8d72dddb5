/*
 * Acts as a hub of business entries. Each tappable item in the a_business layout is wired to one
 * shared click handler, which opens a detail activity, shows a toast for an entry that is not open
 * yet, reveals hidden rows, or closes the page. Listeners are attached with direct findViewById
 * lookups. The fields that toggle rows are filled by xUtils annotation injection at the end of
 * onCreate, so they are ready before any click can reach onClick.
 */
package com.cy666.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cy666.fragment.Business_Communityintroduction;
import com.cy666.fragment.Business_CreateFrame;
import com.cy666.fragment.Business_Far_Tel;
import com.cy666.fragment.Business_Union;
import com.cy666.fragment.Business_VIPShowFrame;
import com.cy666.fragment.Business_shop_Card;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class BusinessIntroduce extends Cy666Activity implements
		View.OnClickListener {
	/**
	 * Filled by ViewUtils.inject from the matching layout id; the field stays null until onCreate
	 * has finished.
	 */
	@ViewInject(R.id.business_shop_card)
	private TextView business_shop_card;

	@ViewInject(R.id.business_boon_line)
	private LinearLayout business_boon_line;
	@ViewInject(R.id.business_city_trans_line)
	private LinearLayout business_city_trans_line;
	@ViewInject(R.id.business_move_line)
	private LinearLayout business_move_line;

	@ViewInject(R.id.business_boon)
	private TextView business_boon;
	@ViewInject(R.id.business_city_trans)
	private TextView business_city_trans;

	@ViewInject(R.id.business_far_introduce)
	private TextView business_far_introduce;
	@ViewInject(R.id.business_more)
	private TextView business_more;

	@ViewInject(R.id.business_more_line)
	private LinearLayout business_more_line;
	@ViewInject(R.id.business_far_introduce_line)
	private LinearLayout business_far_introduce_line;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_business);
		initTop();
		setListener();
		// Injection runs after setContentView so the annotated ids resolve in the inflated layout.
		// The onClick branches that change row visibility depend on it.
		ViewUtils.inject(this);
	}

	private void initTop() {
		View topBack = findViewById(R.id.top_rl_back);
		TextView topCenter = (TextView) findViewById(R.id.top_center);
		topCenter.setText(R.string.business_topcenter);
	}

	private void setListener() {
		// Each id registered here has a matching case in onClick, so a new entry needs both a
		// listener here and a case there.
		findViewById(R.id.business_member).setOnClickListener(this);// 金牌会员
		findViewById(R.id.business_create).setOnClickListener(this);// 活动创建
		findViewById(R.id.business_union).setOnClickListener(this);// 合作联盟
		findViewById(R.id.business_far_tel).setOnClickListener(this);
		findViewById(R.id.business_shop_card).setOnClickListener(this);// 商家会员卡
		findViewById(R.id.business_boon).setOnClickListener(this);// 爱心援助
		findViewById(R.id.business_city_trans).setOnClickListener(this);// 城市CEO查询
		findViewById(R.id.business_far_introduce).setOnClickListener(this);
		findViewById(R.id.top_rl_back).setOnClickListener(this);// 返回
		findViewById(R.id.business_more).setOnClickListener(this);// 更多
	}

	@Override
	public void onClick(View v) {
		// A fresh explicit Intent is built per tap; only the navigation cases give it a target
		// class, and the other cases ignore it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.business_member:
			intent.setClass(BusinessIntroduce.this, Business_VIPShowFrame.class);
			BusinessIntroduce.this.startActivity(intent);
			break;
		case R.id.business_create:
			intent.setClass(BusinessIntroduce.this, Business_CreateFrame.class);
			BusinessIntroduce.this.startActivity(intent);
			break;
		case R.id.business_union:
			intent.setClass(BusinessIntroduce.this, Business_Union.class);
			BusinessIntroduce.this.startActivity(intent);
			break;

			
		case R.id.business_far_introduce:
			intent.setClass(BusinessIntroduce.this,
					Business_Communityintroduction.class);
			BusinessIntroduce.this.startActivity(intent);
			break;

		case R.id.business_far_tel:

			intent.setClass(BusinessIntroduce.this, Business_Far_Tel.class);
			BusinessIntroduce.this.startActivity(intent);
			break;
		case R.id.business_more://更多

			// Expands the list once: the shop card entry and the move line become visible, and the
			// more button and its line are hidden. Because the button is gone, this case cannot
			// fire again until the page is recreated.
			business_shop_card.setVisibility(View.VISIBLE);
			business_more.setVisibility(View.GONE);
			business_more_line.setVisibility(View.GONE);
			business_move_line.setVisibility(View.VISIBLE);
			break;
		case R.id.business_shop_card:
			intent.setClass(BusinessIntroduce.this, Business_shop_Card.class);
			BusinessIntroduce.this.startActivity(intent);
			break;
		case R.id.business_boon:

			// Placeholder entries only show a short toast and open nothing.
			Toast.makeText(BusinessIntroduce.this, "本功能即将开放，敬请期待!",
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.business_city_trans:
			Toast.makeText(BusinessIntroduce.this, "城市CEO查询即将开放，敬请期待!",
					Toast.LENGTH_SHORT).show();
			break;
			
			
			

		case R.id.top_rl_back:
			// The header back finishes the page, which also runs the base class's manager
			// bookkeeping in finish.
			BusinessIntroduce.this.finish();
			break;

			

		}
	}
}
