package com.cy666.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.cy666.activity.account.ForgetPasswordFrame;
import com.cy666.model.UserData;
import com.cy666.net.Web;
import com.cy666.util.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private AppServer server;
	/** Screens whose SMS countdown thread ticks for a minute, with the field it counts down. */
	private final Map<Activity, String> countdowns = new HashMap<Activity, String>();

	@Before
	public void startServer() throws Exception {
		server = new AppServer();
		Web.setHost("127.0.0.1:" + server.start(0));
		UserData.setUser(null);
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// End the countdowns, whose ticks would otherwise reach a later test's main looper.
		for (Map.Entry<Activity, String> c : countdowns.entrySet()) {
			Field f = c.getKey().getClass().getDeclaredField(c.getValue());
			f.setAccessible(true);
			f.setInt(c.getKey(), 0);
		}
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getSimpleName().equals("TimeThread")) {
				t.join();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registerThenSignIn() throws Exception {
		Register register = register("zhang", "abc123", "13800138000");
		waitFor(register::isFinishing);
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());

		Register again = register("zhang", "xyz789", "13800138001");
		waitFor(() -> ShadowToast.getTextOfLatestToast().contains("已被注册"));
		assertFalse(again.isFinishing());

		assertTrue(signIn("zhang", "abc123").isFinishing());
		assertEquals("zhang", UserData.getUser().getUserId());
		assertEquals("13800138000", UserData.getUser().getMobilePhone());
		assertEquals(new MD5().getMD5ofStr("abc123"), UserData.getUser().getMd5Pwd());
	}

	@Test
	public void wrongOrMissingPasswordIsRefused() throws Exception {
		new Web("/register", "userId=wang&md5Pwd=" + new MD5().getMD5ofStr("abc123") + "&mobilePhone=13800138000").getPlan();
		Login login = signIn("wang", "");
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());

		login = signIn("wang", "abc124");
		assertEquals("密码错误！", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(UserData.getUser());
	}

	@Test
	public void forgottenPasswordIsResetBySms() throws Exception {
		new Web("/register", "userId=li&md5Pwd=" + new MD5().getMD5ofStr("abc123") + "&mobilePhone=13900139000").getPlan();
		final ForgetPassword forget = Robolectric.buildActivity(ForgetPassword.class).setup().get();
		countdowns.put(forget, "countdown");
		type(forget, R.id.forget_userName, "li");
		type(forget, R.id.forget_myPhoneOrMail, "13900139000");
		forget.findViewById(R.id.get_yzm).performClick();
		waitFor(() -> forget.findViewById(R.id.forget_myPhoneOrMail).getTag(-707) != null);
		type(forget, R.id.yzm_edit, server.lastSms("13900139000").replaceAll("\\D", ""));
		forget.findViewById(R.id.forget_submit).performClick();
		waitFor(forget::isFinishing);

		String newPwd = server.lastSms("13900139000").replaceAll("\\D", "");
		assertTrue(signIn("li", newPwd).isFinishing());
		assertEquals("li", UserData.getUser().getUserId());
	}

	@Test
	public void signedInUserResetsPasswordWithBoundPhone() throws Exception {
		new Web("/register", "userId=zhao&md5Pwd=" + new MD5().getMD5ofStr("abc123") + "&mobilePhone=13700137000").getPlan();
		signIn("zhao", "abc123");
		final ForgetPasswordFrame forget = Robolectric.buildActivity(ForgetPasswordFrame.class).setup().get();
		countdowns.put(forget, "secondsLeft");
		type(forget, R.id.forget_myPhoneOrMail, "13700137001");
		forget.findViewById(R.id.get_yzm).performClick();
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

	private Register register(String id, String pwd, String phone) {
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		type(register, R.id.a_register_user, id);
		type(register, R.id.a_register_pwd, pwd);
		type(register, R.id.a_register_pwd2, pwd);
		type(register, R.id.a_register_phone, phone);
		register.findViewById(R.id.a_register_submit).performClick();
		return register;
	}

	/** Signs in through the screen; returns it once it has closed, or after the server's answer. */
	private Login signIn(String id, String pwd) throws Exception {
		final Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.a_login_user, id);
		type(login, R.id.a_login_pwd, pwd);
		ShadowToast.reset();
		login.findViewById(R.id.a_login_submit).performClick();
		waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return login;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Runs the main looper until the condition holds (the server answers on other threads). */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
