/*
 * Gives RequestSiteFrame this form's layout, the kind "ydck" and its title.
 */
package com.cy666.activity.bus;

import com.cy666.activity.R;

/** 申请移动创客：提交一份移动创客申请。 */
public class MoveGuestFrame extends RequestSiteFrame {
	public MoveGuestFrame() {
		super(R.layout.a_request_move_guest, "ydck", "申请移动创客");
	}
}
