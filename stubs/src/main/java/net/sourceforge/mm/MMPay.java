/* Stand-in for the MMPay WeChat billing wrapper (billing is not rebuilt): closes the progress dialog and answers unpaid, unless a test has called setPaid(true). */
package net.sourceforge.mm;

import java.lang.reflect.Method;

import android.app.Activity;
import android.content.Intent;

import com.cy666.widget.CustomProgressDialog;

public class MMPay {
	private static boolean paid;

	private final Activity activity;
	private final CustomProgressDialog cpd;

	/** For tests only: makes every later pay() answer paid. */
	public static void setPaid(boolean paid) {
		MMPay.paid = paid;
	}

	public MMPay(Activity activity, CustomProgressDialog cpd, double money, String orderId, String body) {
		this.activity = activity;
		this.cpd = cpd;
	}

	/** Answers the calling Activity's onActivityResult with pay_result "success" or "fail". */
	public void pay() {
		if (cpd != null) {
			cpd.dismiss();
		}
		Intent result = new Intent().putExtra("pay_result", paid ? "success" : "fail");
		try {
			Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
			onResult.setAccessible(true);
			onResult.invoke(activity, 0, paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
