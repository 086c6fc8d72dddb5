/* Stand-in for UnionPay's payment plugin (billing is not rebuilt): answers pay_result "fail" at once, unless a test has called setPaid(true). */
package com.unionpay;

import java.lang.reflect.Method;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	private static boolean paid;

	/** For tests only: makes every later payment answer paid. */
	public static void setPaid(boolean paid) {
		UPPayAssistEx.paid = paid;
	}

	/** Pays the transaction tn; the activity's onActivityResult gets "pay_result" success or fail. */
	public static void startPay(Activity activity, String tn, String mode) {
		try {
			Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
			result.setAccessible(true);
			result.invoke(activity, 10, Activity.RESULT_OK, new Intent().putExtra("pay_result", paid ? "success" : "fail"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
