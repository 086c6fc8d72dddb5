/*
 * Gives RequestSiteFrame this form's layout, the kind "lmsj" and its title.
 */
package com.cy666.activity.bus;

import com.cy666.activity.R;

/** 申请联盟商家：提交一份联盟商家申请。 */
public class RequestAllianceFrame extends RequestSiteFrame {
	public RequestAllianceFrame() {
		super(R.layout.a_request_alliance_frame, "lmsj", "申请联盟商家");
	}
}
