/*
 * Tests MainActivity, its radio-button tabs and home entries, and Loading, the screen the launcher
 * intent resolves to, against the test server. open builds MainActivity. click clicks a view,
 * idles the main looper and returns the next intent that activity started, or null if none. opened
 * and dialogRight build on click to give the started class name or the address opened by a
 * dialog's right button. Sign-in comes from ServerTestCase.signedIn, and some tests sign in and
 * then open again so the screen is built for the signed-in user. Util.version is static, so the
 * one test that changes it sets it back in finally.
 */
package com.cy666.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cy666.ServerTestCase;
import com.cy666.activity.account.AccountListFrame;
import com.cy666.activity.account.AccountManagerFrame;
import com.cy666.activity.bus.ProxySiteFrame;
import com.cy666.activity.share.MemberFrame;
import com.cy666.fragment.DataFragment;
import com.cy666.net.Web;
import com.cy666.util.Util;
import com.mall.note.NoteMainFrame;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.AppServer;

public class MainTest extends ServerTestCase {
	private MainActivity main;

	private void open() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private Intent click(int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only intents started from this activity are queued here, which lets a click that starts
		// nothing be checked with assertNull.
		return shadowOf(main).getNextStartedActivity();
	}

	private String opened(int id) {
		return click(id).getComponent().getClassName();
	}

	private boolean shown(int id) {
		return main.findViewById(id).isShown();
	}

	/** Presses the right-hand button of the dialog the click opened; returns the address it opened. */
	private String dialogRight(int id) {
		click(id);
		// The button is looked up inside the latest dialog shown, so the dialog must be the one
		// this click opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		return shadowOf(main).getNextStartedActivity().getDataString();
	}

	@Test
	public void launcherSplashOpensTheHomeTab() {
		// The launcher intent for the app's own package must resolve to Loading, which checks the
		// manifest's launcher entry.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(Loading.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launch, 0).activityInfo.name);
		Loading splash = Robolectric.buildActivity(Loading.class, launch).setup().get();
		// Two seconds of looper time let the splash finish and start MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// MainActivity is built from the splash's own intent, so whatever the splash put in it is
		// carried over.
		main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(((RadioButton) main.findViewById(R.id.homeRadio)).isChecked());
		assertTrue(shown(R.id.login));
		assertFalse(shown(R.id.top_right));
	}

	@Test
	public void tabsAndTheSignInThatNotesAndDataNeed() throws Exception {
		open();
		// For a guest, the notes tab starts nothing and toasts a sign-in request. The toast is
		// reset so that the data tab's identical toast is seen afresh.
		assertNull(click(R.id.noteRadio));
		assertEquals("您还没登录，请先登录！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		click(R.id.dataRadio);
		assertEquals("您还没登录，请先登录！", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(R.id.login));
		click(R.id.shareRadio);
		assertTrue(shown(R.id.top_right));
		// On the share tab top_right is shown but holds no text.
		assertEquals(0, ((TextView) main.findViewById(R.id.top_right)).length());
		Intent members = click(R.id.share_zhaoshang);
		assertEquals(MemberFrame.class.getName(), members.getComponent().getClassName());
		// typeId is a String extra: "2" for share_zhaoshang and "1" for share_tuijian.
		assertEquals("2", members.getStringExtra("typeId"));
		assertEquals("1", click(R.id.share_tuijian).getStringExtra("typeId"));
		click(R.id.personalRadio);
		assertFalse(shown(R.id.top_right));
		assertTrue(shown(R.id.main_show_login));

		signedIn("wu");
		// Once signed in, notes starts NoteMainFrame, and data puts a DataFragment in mFrameLayout
		// and hides the login prompt.
		assertEquals(NoteMainFrame.class.getName(), opened(R.id.noteRadio));
		click(R.id.dataRadio);
		assertFalse(shown(R.id.main_show_login));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mFrameLayout) instanceof DataFragment);
	}

	@Test
	public void recreatedMainShowsOneTab() {
		// recreate rebuilds the activity, and the frame must still hold exactly one child
		// afterwards.
		main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.mFrameLayout)).getChildCount());
	}

	@Test
	public void backOpensTheHomeScreenAndKeepsMain() {
		open();
		// onKeyDown returns true for back, starts a HOME intent and leaves Main unfinished.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Intent home = shadowOf(main).getNextStartedActivity();
		assertTrue(Intent.ACTION_MAIN.equals(home.getAction()) && home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(main.isFinishing());
	}

	@Test
	public void homeEntriesForAGuest() {
		open();
		assertEquals(Login.class.getName(), opened(R.id.login));
		assertEquals(Register.class.getName(), opened(R.id.register));
		// one starts Main and two only toasts. three and four each open a dialog whose right
		// button opens an address.
		assertEquals(Main.class.getName(), opened(R.id.one));
		click(R.id.two);
		assertEquals("正在开发，敬请期待", ShadowToast.getTextOfLatestToast());
		assertEquals("http://www.yy.com/36629090", dialogRight(R.id.three));
		assertEquals("http://app.downloads.example/app/plugs/Community.apk", dialogRight(R.id.four));
	}

	@Test
	public void homeCardOfASignedInUserAndTheCommunityApp() throws Exception {
		signedIn("cy666");
		open();
		// The count text comes from the server, 3 businesses for this user, while the name is
		// shown at once.
		waitFor(() -> ((TextView) main.findViewById(R.id.count)).getText().toString().equals("辅导商家:3"));
		assertEquals("账户名称:cy666", ((TextView) main.findViewById(R.id.name)).getText().toString());
		assertFalse(shown(R.id.login));

		// Once a package with that id is installed, four starts its LeadingActivity directly with
		// userId instead of showing the download dialog.
		PackageInfo community = new PackageInfo();
		community.packageName = "com.yda360.ydacommunity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(community);
		Intent leading = click(R.id.four);
		assertEquals("com.yda360.ydacommunity.activity.LeadingActivity", leading.getComponent().getClassName());
		assertEquals("cy666", leading.getStringExtra("userId"));
	}

	@Test
	public void homeCardRefusedByAServerThatDoesNotKnowTheUser() throws Exception {
		signedIn("lu");
		// The replacement server has no record of the signed-in user; its port comes from start(0)
		// and is handed to Web.setHost.
		server.stop();
		server = new AppServer();
		Web.setHost("127.0.0.1:" + server.start(0));
		open();
		waitFor(() -> "请先登录！".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal, the count label keeps its prefix with no number.
		assertEquals("辅导商家:", ((TextView) main.findViewById(R.id.count)).getText().toString());
	}

	@Test
	public void personalEntriesForAGuestAndASignedInUser() throws Exception {
		open();
		click(R.id.personalRadio);
		// Each guest entry starts its screen. The account entry starts Login and toasts a sign-in
		// request.
		assertEquals(Login.class.getName(), opened(R.id.main_show_login));
		assertEquals(Register.class.getName(), opened(R.id.main_show_regest));
		assertEquals(BusinessIntroduce.class.getName(), opened(R.id.main_left_yewujieshao));
		assertEquals(Setting.class.getName(), opened(R.id.main_left_shezhi));
		assertEquals(Login.class.getName(), opened(R.id.main_left_zhanghu));
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

		signedIn("zhou");
		open();
		click(R.id.personalRadio);
		// A signed-in user's role is shown in the side menu, and the account entry now opens
		// account management.
		assertEquals("系统角色：普通会员", ((TextView) main.findViewById(R.id.main_left_level)).getText().toString());
		assertEquals(Details.class.getName(), opened(R.id.main_left_logo));
		Intent password = click(R.id.main_left_mima);
		assertEquals(AccountListFrame.class.getName(), password.getComponent().getClassName());
		assertEquals("修改密码", password.getStringExtra("state"));
		assertEquals(ProxySiteFrame.class.getName(), opened(R.id.main_left_yewushenqing));
		assertEquals(MyFavorite.class.getName(), opened(R.id.main_left_shouchang));
		assertEquals(AccountManagerFrame.class.getName(), opened(R.id.main_left_zhanghu));
	}

	@Test
	public void versionCheckOffersANewerVersion() throws Exception {
		open();
		click(R.id.personalRadio);
		// The server offers 1.0.1, so a dialog describes it, and its positive button opens the apk
		// address under Web.downAddress.
		click(R.id.main_left_banben);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String text = shadowOf(dialog).getMessage().toString();
		assertTrue(text, text.startsWith("最新版本：1.0.1\n更新日期：2026-12-01\n更新内容：\n意见反馈可以附上截图"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://" + Web.downAddress + "/ydcy/cy1.0.1.apk", shadowOf(main).getNextStartedActivity().getDataString());

		Util.version = "0.9.10";// older, though more digits
		try {
			click(R.id.main_left_banben);
			// A new dialog object must appear, so 0.9.10 counts as older than 1.0.1 even though it
			// is the longer string.
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
			// An equal version shows a toast that the app is up to date instead of a dialog.
			Util.version = "1.0.1";
			click(R.id.main_left_banben);
			waitFor(() -> "当前已是最新版!".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Put back even if a wait fails, since the static value outlives this test.
			Util.version = "1.0.0";
		}
	}
}
