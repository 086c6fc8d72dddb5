/*
 * Drives the settings screen and its about page under Robolectric, with the base ServerTestCase
 * supplying signedIn and waitFor. Each test builds the activity, clicks views by id, then checks
 * the started intent, the latest toast or dialog, or the signed-in user. Started intents are read
 * with getNextStartedActivity, which takes each intent off the shadow's queue, so every check sees
 * the intent from the click just before it.
 */
package com.cy666.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cy666.ServerTestCase;
import com.cy666.fragment.Setting_FeedBack;
import com.cy666.model.UserData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends ServerTestCase {

	/**
	 * Runs the settings activity through create, start and resume, so its views and click
	 * listeners exist before any click.
	 */
	private Setting open() {
		return Robolectric.buildActivity(Setting.class).setup().get();
	}

	/**
	 * Clicks the view with the given id and returns the class name of the activity that click
	 * started. If the click starts nothing, getNextStartedActivity returns null and this throws.
	 */
	private static String next(Setting setting, int click) {
		setting.findViewById(click).performClick();
		return shadowOf(setting).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void entriesOpenTheirScreensAndBackCloses() {
		Setting setting = open();
		assertEquals("设置", ((TextView) setting.findViewById(R.id.top_center)).getText().toString());
		// The three calls run in order against one activity. Each reading removes its intent, so
		// an earlier start cannot hide a missing one.
		assertEquals(AboutUs.class.getName(), next(setting, R.id.setting_rl_aboutus));
		assertEquals(Setting_FeedBack.class.getName(), next(setting, R.id.setting_rl_idea));
		assertEquals(BusinessIntroduce.class.getName(), next(setting, R.id.setting_rl_business));
		// The back area finishes the screen rather than starting another one.
		setting.findViewById(R.id.top_rl_back).performClick();
		assertTrue(setting.isFinishing());
	}

	@Test
	public void aboutUsShowsTheVersion() {
		AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
		assertEquals("版本：1.0.0", ((TextView) about.findViewById(R.id.a_us_vervion)).getText().toString());
		about.findViewById(R.id.top_back_text).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void logOutOnlyForSignedInUser() throws Exception {
		Setting setting = open();
		// Before signedIn, the quit row answers with a toast.
		setting.findViewById(R.id.setting_quit).performClick();
		assertEquals("您没有登陆！", ShadowToast.getTextOfLatestToast());

		signedIn("sun");
		setting.findViewById(R.id.setting_quit).performClick();
		// The right dialog button sends the app home: the intent carries CATEGORY_HOME and the
		// user stays signed in.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		assertTrue(shadowOf(setting).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertEquals("sun", UserData.getUser().getUserId());
		setting.findViewById(R.id.setting_quit).performClick();
		// The left button signs out: the user is cleared, Login is started and the settings screen
		// finishes.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left).performClick();
		assertNull(UserData.getUser());
		assertEquals(Login.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		assertTrue(setting.isFinishing());
	}

	@Test
	public void clearCacheAfterConfirming() {
		Setting setting = open();
		setting.findViewById(R.id.setting_move_cache).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets anything the confirm posted run before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("缓存清除成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void networkTestShowsLossAndDelay() throws Exception {
		Setting setting = open();
		setting.findViewById(R.id.setting_rl_net_test).performClick();
		// The dialog is not there right after the click, so waitFor polls for it before its
		// message is read.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String text = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The message is passed as the assertion text, so a failure shows what the dialog actually
		// said.
		assertTrue(text, text.contains("网络丢包率：2%") && text.contains("网络延迟：20ms"));
	}
}
