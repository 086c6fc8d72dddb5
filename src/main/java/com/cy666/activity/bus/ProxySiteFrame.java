/*
 * Shows the business application menu and wires four of its entries to introduction pages from the
 * fragment package. A tap only opens the page; any checks and the form come later, from that page.
 */
package com.cy666.activity.bus;

import android.os.Bundle;
import android.view.View;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;
import com.cy666.fragment.Business_CreateFrame;
import com.cy666.fragment.Business_MoveFrame;
import com.cy666.fragment.Business_Union;
import com.cy666.fragment.Business_shop_Card;
import com.cy666.util.Util;

/**
 * 业务申请：列出各种业务，点一项打开它的介绍页，介绍页检查之后再打开申请表单。
 */
public class ProxySiteFrame extends Cy666Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_proxy_shopsite);
		Util.initTop(this, "业务申请", Integer.MIN_VALUE, null);
		entry(R.id.business_union, Business_Union.class);
		entry(R.id.business_shop_card, Business_shop_Card.class);
		entry(R.id.business_create, Business_CreateFrame.class);
		entry(R.id.business_move, Business_MoveFrame.class);
	}

	/**
	 * Makes the view with the given id open page; page is final so the anonymous listener can
	 * capture it.
	 */
	private void entry(int id, final Class<?> page) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.showIntent(ProxySiteFrame.this, page);
			}
		});
	}
}
