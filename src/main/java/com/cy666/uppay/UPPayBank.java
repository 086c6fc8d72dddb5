package com.cy666.uppay;

import android.app.Activity;

import com.cy666.net.Web;
import com.lidroid.xutils.exception.HttpException;
import com.unionpay.UPPayAssistEx;

import java.io.IOException;

/**
 * UnionPay for an order: the app's server gives the order's transaction number, UnionPay's plugin pays it
 * and answers the activity's onActivityResult with "pay_result".
 */
public class UPPayBank {
	private Activity activity;
	private String mode;

	public UPPayBank(Activity activity, String mode) {
		this.activity = activity;
		this.mode = mode;
	}

	public UPPayBank(Activity activity, String mode, String userId) {
		this(activity, mode);
	}

	/** The order's transaction number, or null when the server refuses it. */
	public String getTn(String userId, double money, String orderId, String desc) throws HttpException, IOException {
		String answer = new Web("/getUPPayTn", "userId=" + userId + "&orderId=" + orderId + "&money=" + money).getPlan();
		return answer.startsWith("success:") ? answer.substring("success:".length()) : null;
	}

	public void pay(String userId, String tn, double money, String orderId, String desc) {
		pay(tn, money, orderId, desc);
	}

	public void pay(String tn, double money, String orderId, String desc) {
		UPPayAssistEx.startPay(activity, tn, mode);
	}
}
