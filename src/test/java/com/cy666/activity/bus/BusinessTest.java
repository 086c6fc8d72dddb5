package com.cy666.activity.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.cy666.ServerTestCase;
import com.cy666.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BusinessTest extends ServerTestCase {
	@Test
	public void proxySiteFilesOnePendingApplication() throws Exception {
		signedIn("zhang");
		final Activity first = submit(ProxySiteFrame.class, "");
		waitFor(first::isFinishing);
		assertEquals("申请已提交，请等待审核。", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		Activity again = submit(ProxySiteFrame.class, "nobody");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("招商单位“nobody”不存在！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		type(again, R.id.vip_zsdw, "");
		again.findViewById(R.id.vip_submit).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("您已提交创业大使申请，请撤消后再申请新业务。", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
	}

	/** Opens an application screen, fills in the 招商单位 and submits. */
	static Activity submit(Class<? extends Activity> frame, String zsdw) {
		Activity a = Robolectric.buildActivity(frame).setup().get();
		type(a, R.id.vip_zsdw, zsdw);
		a.findViewById(R.id.vip_submit).performClick();
		return a;
	}
}
