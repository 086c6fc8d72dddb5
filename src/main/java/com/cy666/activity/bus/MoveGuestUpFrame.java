/*
 * Gives RequestSiteFrame this form's layout, the kind "qddl" and its title.
 */
package com.cy666.activity.bus;

import com.cy666.activity.R;

/** 申请城市总监：提交一份城市总监申请。 */
public class MoveGuestUpFrame extends RequestSiteFrame {
	public MoveGuestUpFrame() {
		super(R.layout.a_request_move_guest_up, "qddl", "申请城市总监");
	}
}
