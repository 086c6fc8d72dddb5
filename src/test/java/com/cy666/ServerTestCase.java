package com.cy666;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.cy666.activity.Login;
import com.cy666.activity.R;
import com.cy666.model.UserData;
import com.cy666.net.Web;
import com.cy666.util.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.AppServer;

/** Starts the replacement server for each test and points the app at it; nobody is signed in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
	protected AppServer server;

	@Before
	public void startServer() throws Exception {
		server = new AppServer();
		Web.setHost("127.0.0.1:" + server.start(0));
		UserData.setUser(null);
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Registers the user on the server (password abc123), unless done before. */
	protected static void register(String id, String phone) {
		new Web("/register", "userId=" + id + "&md5Pwd=" + new MD5().getMD5ofStr("abc123") + "&mobilePhone=" + phone).getPlan();
	}

	/** Registers the user and signs in through the Login screen, as the app does. */
	protected static void signedIn(String id) throws Exception {
		register(id, "13800138000");
		signIn(id, "abc123");
	}

	/** Signs in through the screen; returns it once it has closed, or after the server's answer. */
	protected static Login signIn(String id, String pwd) throws Exception {
		final Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.a_login_user, id);
		type(login, R.id.a_login_pwd, pwd);
		ShadowToast.reset();
		login.findViewById(R.id.a_login_submit).performClick();
		waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return login;
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Runs the main looper until the condition holds (the server answers on other threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
