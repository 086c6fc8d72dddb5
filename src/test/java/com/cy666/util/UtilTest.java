/*
 * Covers Util.asynTask, isPhone and getToUp. For asynTask, a Task records the thread of run and of
 * updateUI and what updateUI received. The test decides when run may finish through the release
 * latch, and awaitUI idles the main looper until updateUI has run.
 */
package com.cy666.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.Serializable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.cy666.task.IAsynTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/** Records where run and updateUI ran and what updateUI got. */
	static class Task implements IAsynTask {
		/**
		 * release holds run() until the test lets it go, so the progress dialog can be checked
		 * while work is pending; started tells the test that run has begun.
		 */
		final CountDownLatch release = new CountDownLatch(1);
		final CountDownLatch started = new CountDownLatch(1);
		final Serializable answer;
		Thread runThread, uiThread;
		/**
		 * Starts as "unset" so that a null delivered to updateUI can be told apart from updateUI
		 * never running.
		 */
		Serializable result = "unset";
		boolean dialogShowingInUI;

		Task(Serializable answer) {
			this.answer = answer;
		}

		public Serializable run() {
			runThread = Thread.currentThread();
			started.countDown();
			try {
				// The 5 s cap keeps a test that never releases from hanging, and run then goes on
				// as if released.
				release.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			if (answer == null) {
				throw new IllegalStateException("网络错误");
			}
			return answer;
		}

		public void updateUI(Serializable runData) {
			uiThread = Thread.currentThread();
			result = runData;
			Dialog d = ShadowDialog.getLatestDialog();
			// Records whether the progress dialog was still up at the moment the result arrived.
			dialogShowingInUI = d != null && d.isShowing();
		}
	}

	private static void awaitUI(Task task) throws InterruptedException {
		// Polls for at most 500 × 10 ms = 5 s. Each pass idles the main looper so that a posted
		// updateUI runs on the test's main thread.
		for (int i = 0; i < 500 && task.uiThread == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void asynTaskRunsOffTheMainThreadAndHandsTheResultToTheMainThread() throws Exception {
		Task ok = new Task("success:1");
		Util.asynTask(ok);
		ok.release.countDown();
		awaitUI(ok);
		assertNotSame(Looper.getMainLooper().getThread(), ok.runThread);
		assertSame(Looper.getMainLooper().getThread(), ok.uiThread);
		assertEquals("success:1", ok.result);

		// A run that throws reaches updateUI as null, which callers show as a network error.
		Task failing = new Task(null);
		Util.asynTask(failing);
		failing.release.countDown();
		awaitUI(failing);
		// The thrown IllegalStateException never reaches the test; updateUI gets null instead.
		assertNull(failing.result);
	}

	@Test
	public void asynTaskWithAMessageShowsProgressUntilTheResultArrives() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Task task = new Task("ok");
		Util.asynTask(activity, "正在提交，请稍等...", task);
		// The dialog is checked only after run has started and while it is still blocked.
		assertTrue(task.started.await(5, TimeUnit.SECONDS));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		task.release.countDown();
		awaitUI(task);
		assertEquals("ok", task.result);
		// The dialog is already gone when updateUI runs.
		assertFalse(task.dialogShowingInUI);
	}

	@Test
	public void isPhoneAcceptsElevenDigitMobileNumbersOnly() {
		assertTrue(Util.isPhone("13812345678"));
		assertTrue(Util.isPhone("19912345678"));
		// The second digit 2 is refused; the length must be exactly 11, and every character must
		// be a digit.
		assertFalse(Util.isPhone("12812345678"));
		assertFalse(Util.isPhone("1381234567"));
		assertFalse(Util.isPhone("138123456789"));
		assertFalse(Util.isPhone("1381234567a"));
		assertFalse(Util.isPhone(null));
	}

	@Test
	public void getToUpWritesCapitalsBelowFiftyThousandOnly() {
		// A zero inside the amount is written once ("零"), as in 1005.5, and a whole amount ends in
		// "整".
		assertEquals("壹仟零伍元伍角", Util.getToUp(1005.5));
		assertEquals("壹万元整", Util.getToUp(10000));
		assertEquals("叁元零捌分", Util.getToUp(3.08));
		assertEquals("肆万玖仟玖佰玖拾玖元玖角玖分", Util.getToUp(49999.99));
		// AccountRecharge refuses an amount whose capitals read as the limit.
		assertEquals("充值金额须小于伍万", Util.getToUp(50000));
		// An amount a fraction of a fen above 49999.99 gets the limit message too.
		assertEquals("充值金额须小于伍万", Util.getToUp(49999.999));
	}
}
