/*
 * Drives the account screens under Robolectric against the test server that ServerTestCase
 * provides: registering, signing in, and resetting a password with an SMS code through either of
 * the two reset screens. Each test fills a screen with type and clicks it, then uses waitFor to
 * poll until a toast, the screen's finishing flag or a tag set on a field shows that the request
 * has come back. SMS codes and reset passwords are read from server.lastSms by stripping every
 * non-digit. Each reset screen is recorded in countdowns with the name of its countdown field, so
 * that endCountdowns, which runs after every test, can zero that field and then join the countdown
 * threads.
 */
package com.cy666.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cy666.ServerTestCase;
import com.cy666.activity.account.ForgetPasswordFrame;
import com.cy666.model.UserData;
import com.cy666.net.Web;
import com.cy666.util.MD5;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class AccountTest extends ServerTestCase {
	/** Screens whose SMS countdown thread ticks for a minute, with the field it counts down. */
	private final Map<Activity, String> countdowns = new HashMap<Activity, String>();

	@After
	public void endCountdowns() throws Exception {
		// End the countdowns, whose ticks would otherwise reach a later test's main looper.
		for (Map.Entry<Activity, String> c : countdowns.entrySet()) {
			// getDeclaredField looks only at the screen's own class, so the named field must be
			// declared there and not inherited. setAccessible lets the test write it whatever its
			// visibility.
			Field f = c.getKey().getClass().getDeclaredField(c.getValue());
			f.setAccessible(true);
			f.setInt(c.getKey(), 0);
		}
		// The threads are found by simple class name among all live threads because the test holds
		// no reference to them. join has no timeout, so a countdown thread that kept running would
		// block the test run here.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getSimpleName().equals("TimeThread")) {
				t.join();
			}
		}
	}

	@Test
	public void registerThenSignIn() throws Exception {
		// The first registration must finish its screen and toast success before the same id is
		// tried again with another password and phone.
		Register register = register("zhang", "abc123", "13800138000");
		waitFor(register::isFinishing);
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());

		// The repeated id is refused with a toast containing 已被注册, and that screen stays open.
		Register again = register("zhang", "xyz789", "13800138001");
		waitFor(() -> ShadowToast.getTextOfLatestToast().contains("已被注册"));
		assertFalse(again.isFinishing());

		// Signing in with the first password works, and UserData holds the first phone and the MD5
		// of the first password, so the refused attempt changed nothing.
		assertTrue(signIn("zhang", "abc123").isFinishing());
		assertEquals("zhang", UserData.getUser().getUserId());
		assertEquals("13800138000", UserData.getUser().getMobilePhone());
		assertEquals(new MD5().getMD5ofStr("abc123"), UserData.getUser().getMd5Pwd());
	}

	@Test
	public void wrongOrMissingPasswordIsRefused() throws Exception {
		// A blank password is refused with its own toast. A wrong one is then refused too, leaves
		// Login open and leaves UserData with no user.
		register("wang", "13800138000");
		Login login = signIn("wang", "");
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());

		login = signIn("wang", "abc124");
		assertEquals("密码错误！", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(UserData.getUser());
	}

	@Test
	public void forgottenPasswordIsResetBySms() throws Exception {
		register("li", "13900139000");
		final ForgetPassword forget = Robolectric.buildActivity(ForgetPassword.class).setup().get();
		// The reset screen is recorded before any click so that its countdown is ended after the
		// test even if an assertion fails.
		countdowns.put(forget, "countdown");
		type(forget, R.id.forget_userName, "li");
		type(forget, R.id.forget_myPhoneOrMail, "13900139000");
		forget.findViewById(R.id.get_yzm).performClick();
		// The code is read only once the phone field carries a tag under -707, so lastSms is not
		// asked before the send has come back.
		waitFor(() -> forget.findViewById(R.id.forget_myPhoneOrMail).getTag(-707) != null);
		type(forget, R.id.yzm_edit, server.lastSms("13900139000").replaceAll("\\D", ""));
		forget.findViewById(R.id.forget_submit).performClick();
		waitFor(forget::isFinishing);

		// After the submit, the latest SMS to the same phone holds the new password, and signing
		// in with its digits must work.
		String newPwd = server.lastSms("13900139000").replaceAll("\\D", "");
		assertTrue(signIn("li", newPwd).isFinishing());
		assertEquals("li", UserData.getUser().getUserId());
	}

	@Test
	public void signedInUserResetsPasswordWithBoundPhone() throws Exception {
		register("zhao", "13700137000");
		signIn("zhao", "abc123");
		final ForgetPasswordFrame forget = Robolectric.buildActivity(ForgetPasswordFrame.class).setup().get();
		// This screen names its countdown field secondsLeft, not countdown.
		countdowns.put(forget, "secondsLeft");
		type(forget, R.id.forget_myPhoneOrMail, "13700137001");
		forget.findViewById(R.id.get_yzm).performClick();
		// A phone other than the bound one is refused at once: the toast is checked right after
		// the click without waitFor, and no SMS was recorded for that number.
		assertEquals("手机号与绑定手机不匹配！", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastSms("13700137001"));

		type(forget, R.id.forget_userName, "zhao");
		type(forget, R.id.forget_myPhoneOrMail, "13700137000");
		forget.findViewById(R.id.get_yzm).performClick();
		waitFor(() -> forget.findViewById(R.id.forget_myPhoneOrMail).getTag(-707) != null);
		type(forget, R.id.yzm_edit, server.lastSms("13700137000").replaceAll("\\D", ""));
		forget.findViewById(R.id.forget_submit).performClick();
		waitFor(forget::isFinishing);
		assertTrue(signIn("zhao", server.lastSms("13700137000").replaceAll("\\D", "")).isFinishing());
	}

	@Test
	public void smsCodeIsKnownToTheServerAlone() throws Exception {
		// Asks for a code straight through Web. The reply must start with success: but must not
		// contain the code's digits, so the code is learnt only from the SMS.
		String answer = new Web(Web.sendRandomCodeForNoMd5Pwd, "phone=13600136000").getPlan();
		assertTrue(answer.startsWith("success:"));
		assertFalse(answer.contains(server.lastSms("13600136000").replaceAll("\\D", "")));
	}

	@Test
	public void codeSentToAnotherPhoneResetsNothing() throws Exception {
		register("sun", "13600136000");
		// Both reset screens are tried with a code sent to another phone. Afterwards no SMS has
		// gone to the user's own phone, and the old password abc123 still signs in.
		resetWithCodeOfAnotherPhone(Robolectric.buildActivity(ForgetPassword.class).setup().get(), "countdown");
		resetWithCodeOfAnotherPhone(Robolectric.buildActivity(ForgetPasswordFrame.class).setup().get(), "secondsLeft");
		assertNull(server.lastSms("13600136000"));
		assertTrue(signIn("sun", "abc123").isFinishing());
	}

	/** Gets a code for 13600136001, then asks with it to reset sun's password by sun's phone 13600136000. */
	private void resetWithCodeOfAnotherPhone(final Activity forget, String countdown) throws Exception {
		countdowns.put(forget, countdown);
		// Clears toasts left by earlier steps, so the waitFor below is met only by this submit's
		// refusal.
		ShadowToast.reset();
		type(forget, R.id.forget_userName, "sun");
		type(forget, R.id.forget_myPhoneOrMail, "13600136001");
		forget.findViewById(R.id.get_yzm).performClick();
		waitFor(() -> forget.findViewById(R.id.forget_myPhoneOrMail).getTag(-707) != null);
		type(forget, R.id.yzm_edit, server.lastSms("13600136001").replaceAll("\\D", ""));
		// The phone is changed after the code was fetched: the code belongs to 13600136001, but
		// the submit names 13600136000.
		type(forget, R.id.forget_myPhoneOrMail, "13600136000");
		forget.findViewById(R.id.forget_submit).performClick();
		waitFor(() -> "验证码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(forget.isFinishing());
	}

	/**
	 * The password goes into both password fields so that the confirmation matches. The screen is
	 * returned without waiting, and callers wait for its outcome themselves.
	 */
	private Register register(String id, String pwd, String phone) {
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		type(register, R.id.a_register_user, id);
		type(register, R.id.a_register_pwd, pwd);
		type(register, R.id.a_register_pwd2, pwd);
		type(register, R.id.a_register_phone, phone);
		register.findViewById(R.id.a_register_submit).performClick();
		return register;
	}
}
