/*
 * Tests the account screens against the server of ServerTestCase. It covers the overview's rows
 * per member level, the list and statement screens, recharge, phone credit payments, prepaid
 * cards, the 商币 exchange and the trade password reset. Screens are built one at a time with
 * Robolectric, and the intent one screen starts is handed to the next buildActivity, as navigation
 * would pass it. Server answers are awaited with waitFor on a toast, dialog or list count.
 * Balances are then read back from the server with Web, using the login password abc123.
 */
package com.cy666.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cy666.ServerTestCase;
import com.cy666.activity.R;
import com.cy666.model.UserData;
import com.cy666.net.Web;
import com.cy666.util.MD5;
import com.cy666.widget.VoipDialog;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountBookTest extends ServerTestCase {

	@Test
	public void overviewShowsTheRowsTheLevelAllowsAndOpensAnAccount() throws Exception {
		signedIn("qian");
		AccountManagerFrame manager = Robolectric.buildActivity(AccountManagerFrame.class).setup().get();
		// 普通会员: no 营业额, 资本金, 区域; no shopping card
		for (int id : new int[] { R.id.am_yw, R.id.am_zcb, R.id.am_qy, R.id.shopcard })
			assertEquals(View.GONE, manager.findViewById(id).getVisibility());
		// The 充值 row starts the list screen with its title and the account key it reads, rec.
		manager.findViewById(R.id.am_cz).performClick();
		Intent list = shadowOf(manager).getNextStartedActivity();
		assertEquals(AccountListFrame.class.getName(), list.getComponent().getClassName());
		assertEquals("充值账户", list.getStringExtra("parentName"));
		assertEquals("rec", list.getStringExtra("userKey"));

		// a level-6 member with 区域 interests and a shopping card sees 营业额, 区域 and the card, not 资本金
		UserData.getUser().setLevelId("6");
		UserData.getUser().setInterests("12.5");
		UserData.getUser().setS1("you");
		UserData.getUser().setS2("you");
		manager = Robolectric.buildActivity(AccountManagerFrame.class).setup().get();
		assertEquals(View.GONE, manager.findViewById(R.id.am_zcb).getVisibility());
		for (int id : new int[] { R.id.am_yw, R.id.am_qy, R.id.shopcard })
			assertEquals(View.VISIBLE, manager.findViewById(id).getVisibility());
	}

	@Test
	public void overviewOpensWithoutASignedInUser() throws Exception {
		// With no one signed in, the overview still builds: it hides the shopping card row and
		// shows the 充值 row.
		AccountManagerFrame manager = Robolectric.buildActivity(AccountManagerFrame.class).setup().get();
		assertEquals(View.GONE, manager.findViewById(R.id.shopcard).getVisibility());
		assertEquals(View.VISIBLE, manager.findViewById(R.id.am_cz).getVisibility());
	}

	@Test
	public void seededManagerSeesHisRowsAndOpensTheAreaStatement() throws Exception {
		// zongjian is a seeded account, signed in here with its password.
		signIn("zongjian", "123456");
		AccountManagerFrame manager = Robolectric.buildActivity(AccountManagerFrame.class).setup().get();
		// 城市总监 (level 5) with 区域 interests and a shopping card: 营业额, 资本金, 区域 and 购物卡
		for (int id : new int[] { R.id.am_yw, R.id.am_zcb, R.id.am_qy, R.id.shopcard })
			assertEquals(View.VISIBLE, manager.findViewById(id).getVisibility());
		manager.findViewById(R.id.am_qy).performClick();
		// The area row's intent is handed to AccountListFrame, and the first item's intent is
		// handed in turn to AccountDetailsFrame.
		Activity area = Robolectric.buildActivity(AccountListFrame.class, shadowOf(manager).getNextStartedActivity()).setup().get();
		ListView entries = (ListView) area.findViewById(R.id.account_list_list);
		shadowOf(entries).performItemClick(0);
		AccountDetailsFrame details = Robolectric.buildActivity(AccountDetailsFrame.class, started(entries)).setup().get();
		final ListView lines = (ListView) details.findViewById(R.id.accountDetailsView);
		// The statement arrives some time after setup, so the test polls until its single line is
		// in the list.
		waitFor(() -> lines.getCount() == 1);
		// The row's ViewHolder is read from the tag of the view the adapter returns.
		ViewHolder opening = (ViewHolder) lines.getAdapter().getView(0, null, lines).getTag();
		assertEquals("800.00", opening.bann.getText().toString());
	}

	@Test
	public void accountListOffersTheEntriesOfItsKey() throws Exception {
		signedIn("sun");
		// rec offers two entries: the statement first, then the recharge screen at position 1.
		ListView rec = list("充值账户", "rec");
		assertEquals(2, rec.getCount());
		assertEquals("充值账户明细", rec.getItemAtPosition(0));
		shadowOf(rec).performItemClick(1);
		assertEquals(AccountRecharge.class.getName(), started(rec).getComponent().getClassName());

		// An empty key gives the user management list, whose second entry opens the trade password
		// reset.
		ListView users = list("用户管理", "");
		assertEquals(2, users.getCount());
		shadowOf(users).performItemClick(1);
		assertEquals(ForgetTradePasswordFrame.class.getName(), started(users).getComponent().getClassName());

		// For sto, the second entry opens a statement titled 账户2明细 that keeps the sto key.
		ListView cards = list("购物卡账户", "sto");
		shadowOf(cards).performItemClick(1);
		Intent details = started(cards);
		assertEquals("账户2明细", details.getStringExtra("childrenName"));
		assertEquals("sto", details.getStringExtra("userKey"));
	}

	@Test
	public void statementPagesTwentyLinesAtATime() throws Exception {
		signedIn("zhou");
		// Twenty-one exchanges of 10 make the statement one line longer than a page. The newest
		// line shows -10.00 and a balance of 290.00, which is 500 - 21 × 10.
		for (int i = 0; i < 21; i++)
			assertEquals("success", exchange("zhou", "10", "123456"));
		AccountDetailsFrame details = details("商币账户", "sb");
		final ListView lines = (ListView) details.findViewById(R.id.accountDetailsView);
		// The first page holds the twenty newest lines, exchanges twenty-one down to two.
		waitFor(() -> lines.getCount() == 20);
		ViewHolder newest = (ViewHolder) lines.getAdapter().getView(0, null, lines).getTag();
		assertEquals("-10.00", newest.money.getText().toString());
		assertEquals("290.00", newest.bann.getText().toString());

		// one fling to the end loads one page: the last exchange and the opening balance
		fling(lines);
		waitFor(() -> lines.getCount() == 22);
		// page is private, so it is read by reflection; after the one extra load it is 2.
		Field page = AccountDetailsFrame.class.getDeclaredField("page");
		page.setAccessible(true);
		assertEquals(2, page.getInt(details));
		// A second fling finds nothing past the 22 lines and toasts instead, leaving the count
		// unchanged.
		fling(lines);
		waitFor(() -> "您没有更多的商币账户明细".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(22, lines.getCount());
	}

	@Test
	public void rechargeMakesAnOrderThatTheUnpaidAnswerLeavesUnpaid() throws Exception {
		signedIn("wu");
		AccountRecharge recharge = Robolectric.buildActivity(AccountRecharge.class).setup().get();
		// An empty amount and 50000 are both refused with toasts.
		recharge.findViewById(R.id.account_rechang_sub).performClick();
		assertEquals("请输入要充值的金额！", ShadowToast.getTextOfLatestToast());
		type(recharge, R.id.account_rechang_money, "50000");
		recharge.findViewById(R.id.account_rechang_sub).performClick();
		assertEquals("请检查您输入的金额！", ShadowToast.getTextOfLatestToast());

		// Typing updates the capitals line at once: 200.5 reads 贰佰元伍角.
		type(recharge, R.id.account_rechang_money, "200.5");
		assertEquals("贰佰元伍角", ((TextView) recharge.findViewById(R.id.account_rechang_show)).getText().toString());
		recharge.findViewById(R.id.account_rechang_sub).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The payment answers unpaid, so wu's recharge balance stays 100.00.
		assertEquals("支付失败！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("100.00", balance("/getRechargeAccount", "wu"));

		// WeChat answers unpaid as well
		ShadowAlertDialog.reset();
		recharge.findViewById(R.id.pay_item_weixin_line).performClick();
		recharge.findViewById(R.id.account_rechang_sub).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("支付失败！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("100.00", balance("/getRechargeAccount", "wu"));
	}

	@Test
	public void phoneCreditIsPaidFromTheBalanceWithTheTradePassword() throws Exception {
		signedIn("zheng");
		VoipMoreFavorableActivity menu = Robolectric.buildActivity(VoipMoreFavorableActivity.class).setup().get();
		menu.findViewById(R.id.voip_recharge_50).performClick();
		final VoipOrderPayActivity pay = Robolectric
				.buildActivity(VoipOrderPayActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		// The balances load after setup: the recharge balance of 100.00 is awaited, then the 商币
		// balance of 500.00 is read.
		waitFor(() -> "余额:100.00".equals(text(pay, R.id.pay_item_rec_ban)));
		assertEquals("余额:500.00", text(pay, R.id.pay_item_sb_ban));
		pay.findViewById(R.id.btn_pay_ok).performClick();
		assertEquals("请输入交易密码", ShadowToast.getTextOfLatestToast());
		// 654321 is not zheng's trade password, and the server refuses it.
		type(pay, R.id.shop_pay_pay_twoPwd, "654321");
		pay.findViewById(R.id.btn_pay_ok).performClick();
		waitFor(() -> "交易密码错误！".equals(ShadowToast.getTextOfLatestToast()));

		type(pay, R.id.shop_pay_pay_twoPwd, "123456");
		pay.findViewById(R.id.btn_pay_ok).performClick();
		// Paying with 123456 from the 100.00 balance shows a VoipDialog and leaves the screen
		// open.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof VoipDialog);
		assertFalse(pay.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left).performClick();
		Intent statement = shadowOf(pay).getNextStartedActivity();
		assertEquals("pho", statement.getStringExtra("userKey"));
		// 50 of credit moves from the recharge account (100.00 - 50 = 50.00) to the phone account
		// (0 + 50 = 50.00).
		assertEquals("50.00", balance("/getRechargeAccount", "zheng"));
		assertEquals("50.00", balance("/getPhoneAccount", "zheng"));
	}

	@Test
	public void phoneCreditOrdersRefuseWhatTheAccountsCannotPay() throws Exception {
		signedIn("feng");
		// An order of 300 exceeds the 100.00 recharge balance, and the 商币 account cannot pay it
		// either, so each choice is refused by toast.
		Intent intent = new Intent().putExtra("money", 300);
		final VoipOrderPayActivity pay = Robolectric.buildActivity(VoipOrderPayActivity.class, intent).setup().get();
		type(pay, R.id.shop_pay_pay_twoPwd, "123456");
		pay.findViewById(R.id.btn_pay_ok).performClick();
		waitFor(() -> "余额不足！".equals(ShadowToast.getTextOfLatestToast()));
		pay.findViewById(R.id.pay_item_sb_line).performClick();
		pay.findViewById(R.id.btn_pay_ok).performClick();
		waitFor(() -> "商币不足！".equals(ShadowToast.getTextOfLatestToast()));

		// UnionPay: the order is made, the plugin answers unpaid, nothing is credited
		pay.findViewById(R.id.pay_item_uppay_line).performClick();
		// UnionPay hides the trade password row and submits without it.
		assertEquals(View.GONE, pay.findViewById(R.id.pay_money_frame_two_line).getVisibility());
		pay.findViewById(R.id.btn_pay_ok).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof VoipDialog);
		assertEquals("支付失败！", text(ShadowDialog.getLatestDialog(), R.id.dialog_text));
		assertEquals("100.00", balance("/getRechargeAccount", "feng"));
		assertEquals("[]", new Web(Web.getPhoneAccount, "userid=feng&md5Pwd=" + new MD5().getMD5ofStr("abc123")
				+ "&pageSize=20&page=1&enumType=0").getPlan());
		// a refused order is shown
		UserData.getUser().setMd5Pwd("");
		pay.findViewById(R.id.btn_pay_ok).performClick();
		waitFor(() -> "请先登录！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void prepaidCardIsCheckedThenToppedUpOnce() throws Exception {
		signedIn("chen");
		final VoipPhoneCardsActivity cards = Robolectric.buildActivity(VoipPhoneCardsActivity.class).setup().get();
		EditText cardId = (EditText) cards.findViewById(R.id.et_phonecards_cardId);
		cardId.setText("6000 1000 2000");
		// The check runs on focus loss, so the listener is called directly with hasFocus false.
		// The first number has 12 digits and is refused; the second has 16 and is looked up.
		cardId.getOnFocusChangeListener().onFocusChange(cardId, false);
		assertEquals("充值卡卡号不能小于16位，请检查！", ShadowToast.getTextOfLatestToast());
		cardId.setText("6000 1000 2000 3001");
		cardId.getOnFocusChangeListener().onFocusChange(cardId, false);
		waitFor(() -> "未使用".equals(text(cards, R.id.tv_phonecards_status)) && "50元".equals(text(cards, R.id.tv_phonecards_money)));

		type(cards, R.id.et_phonecards_pwd, "000000");
		cards.findViewById(R.id.btn_topup).performClick();
		waitFor(() -> "卡号或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		// The right password tops up once: the status turns 已使用 and chen's phone account holds the
		// card's 50.00.
		type(cards, R.id.et_phonecards_pwd, "335577");
		cards.findViewById(R.id.btn_topup).performClick();
		waitFor(() -> "已使用".equals(text(cards, R.id.tv_phonecards_status)));
		assertEquals("50.00", balance("/getPhoneAccount", "chen"));
		// A second top-up with the same card is refused, and the balance stays 50.00.
		cards.findViewById(R.id.btn_topup).performClick();
		waitFor(() -> "该充值卡已使用！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("50.00", balance("/getPhoneAccount", "chen"));
	}

	@Test
	public void shangbiAreExchangedTenForOneYuan() throws Exception {
		signedIn("wei");
		VoipMoreFavorableActivity menu = Robolectric.buildActivity(VoipMoreFavorableActivity.class).setup().get();
		// The 商币 row opens a dialog showing wei's balance of 500.00.
		menu.findViewById(R.id.voip_recharge_sb).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("你的商币余额：500.00", text(dialog, R.id.tv_voip_sb_balance));
		((EditText) dialog.findViewById(R.id.et_voip_sb_pay)).setText("15");
		((EditText) dialog.findViewById(R.id.et_voip_sb_pwd)).setText("123456");
		// 15 is not a multiple of 10 and is refused.
		dialog.findViewById(R.id.voip_sb_sure).performClick();
		waitFor(() -> "商币数须为10的整数倍！".equals(ShadowToast.getTextOfLatestToast()));

		// The row is clicked again to get a fresh dialog for the second attempt.
		menu.findViewById(R.id.voip_recharge_sb).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_voip_sb_pay)).setText("120");
		((EditText) dialog.findViewById(R.id.et_voip_sb_pwd)).setText("123456");
		dialog.findViewById(R.id.voip_sb_sure).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof VoipDialog);
		assertEquals("商币兑换成功,共兑换12元，是否去查看充值记录？", text(ShadowDialog.getLatestDialog(), R.id.dialog_text));
		// 120 商币 become 12 yuan: the 商币 balance drops to 500.00 - 120 = 380.00 and the phone
		// account gets 12.00.
		assertEquals("380.00", balance("/getSBDetailList", "wei"));
		assertEquals("12.00", balance("/getPhoneAccount", "wei"));
	}

	@Test
	public void tradePasswordIsResetWithTheSmsCode() throws Exception {
		signedIn("jiang");
		ForgetTradePasswordFrame forget = Robolectric.buildActivity(ForgetTradePasswordFrame.class).setup().get();
		type(forget, R.id.et_phone, "13800138000");
		forget.findViewById(R.id.tv_yzm).performClick();
		// The code request is waited on until the server has recorded the SMS and the latest
		// dialog has closed.
		waitFor(() -> server.lastSms("13800138000") != null && !ShadowDialog.getLatestDialog().isShowing());
		type(forget, R.id.et_yzm, "000000");
		forget.findViewById(R.id.reset_trade_pwd).performClick();
		waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
		// The code is the digits of the SMS text, with every non-digit stripped by \D.
		type(forget, R.id.et_yzm, server.lastSms("13800138000").replaceAll("\\D", ""));
		forget.findViewById(R.id.reset_trade_pwd).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("交易密码已重置"));
		// The reset sends the new trade password by SMS to the same number, and it is read out the
		// same way.
		String newPwd = server.lastSms("13800138000").replaceAll("\\D", "");
		// The old 123456 no longer passes, and the new one does.
		assertEquals("交易密码错误！", exchange("jiang", "10", "123456"));
		assertEquals("success", exchange("jiang", "10", newPwd));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Touch, fling and rest at the end of the list, as a finger does. */
	private static void fling(ListView lines) {
		// Selecting the last row and idling lays the list out with its end in view before the
		// scroll states are sent.
		lines.setSelection(lines.getCount() - 1);
		shadowOf(getMainLooper()).idle();
		AbsListView.OnScrollListener listener = shadowOf(lines).getOnScrollListener();
		// The three states are sent in the order a finger produces them.
		listener.onScrollStateChanged(lines, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		listener.onScrollStateChanged(lines, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		listener.onScrollStateChanged(lines, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The list screen for an account, started as the overview starts it. */
	private ListView list(String parentName, String userKey) {
		Intent intent = new Intent().putExtra("parentName", parentName).putExtra("userKey", userKey);
		Activity a = Robolectric.buildActivity(AccountListFrame.class, intent).setup().get();
		return (ListView) a.findViewById(R.id.account_list_list);
	}

	/**
	 * Reads the next intent from the activity that holds the view. The cast holds for views built
	 * inside an activity, as every list here is.
	 */
	private static Intent started(View v) {
		return shadowOf((Activity) v.getContext()).getNextStartedActivity();
	}

	private AccountDetailsFrame details(String parentName, String userKey) {
		Intent intent = new Intent().putExtra("parentName", parentName).putExtra("userKey", userKey);
		return Robolectric.buildActivity(AccountDetailsFrame.class, intent).setup().get();
	}

	/** Exchanges 商币 for phone credit straight on the server. */
	private static String exchange(String id, String sb, String twoPwd) {
		// Both the login password abc123 and the trade password are sent as MD5 hashes. The raw
		// answer is returned: "success" or a message such as 交易密码错误！.
		return new Web(Web.sbToPhoneAccount, "userId=" + id + "&pwd=" + new MD5().getMD5ofStr("abc123") + "&money=" + sb
				+ "&twoPwd=" + new MD5().getMD5ofStr(twoPwd)).getPlan();
	}

	/** The balance after the newest line of a statement. */
	private static String balance(String path, String id) {
		// pageSize=1 with page=1 asks for the newest line alone, so its balance is the account's
		// current balance.
		String page = new Web(path, "userid=" + id + "&md5Pwd=" + new MD5().getMD5ofStr("abc123") + "&pageSize=1&page=1&enumType=0").getPlan();
		return JSON.parseArray(page).getJSONObject(0).getString("balance");
	}
}
