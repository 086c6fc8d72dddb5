/*
 * Gives RequestSiteFrame this form's layout, the kind "gwk" and its title.
 */
package com.cy666.activity.bus;

import com.cy666.activity.R;

/** 申请购物卡：提交一份购物卡申请。 */
public class RequestShopCardFrame extends RequestSiteFrame {
	public RequestShopCardFrame() {
		super(R.layout.a_request_shop_card_frame, "gwk", "申请购物卡");
	}
}
