/*
 * Tests the business introduction, the application screens and the record screen of pending
 * applications against the server of ServerTestCase. The application screens cover alliance,
 * shopping card, city manager and mobile maker. Each screen is built on its own, and the intent it
 * starts is read with started, which takes it off the queue, then handed to the next screen.
 * Applications go through submit. record waits for a screen to open the record list, then returns
 * that list once loaded.
 */
package com.cy666.activity.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cy666.ServerTestCase;
import com.cy666.activity.BusinessIntroduce;
import com.cy666.activity.Login;
import com.cy666.activity.R;
import com.cy666.activity.Register;
import com.cy666.activity.UpdateBasicUserInfoFrame;
import com.cy666.fragment.Business_Communityintroduction;
import com.cy666.fragment.Business_CreateFrame;
import com.cy666.fragment.Business_MoveFrame;
import com.cy666.fragment.Business_Union;
import com.cy666.fragment.Business_VIPShowFrame;
import com.cy666.fragment.Business_shop_Card;
import com.cy666.fragment.Details_CitySelect;
import com.cy666.model.UserData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BusinessTest extends ServerTestCase {
	@Test
	public void introductionOpensItsPages() throws Exception {
		BusinessIntroduce menu = Robolectric.buildActivity(BusinessIntroduce.class).setup().get();
		// The member entry opens the VIP page. business_boon toasts that it is not open yet.
		menu.findViewById(R.id.business_member).performClick();
		assertEquals(Business_VIPShowFrame.class.getName(), started(menu).getComponent().getClassName());
		menu.findViewById(R.id.business_boon).performClick();
		assertEquals("本功能即将开放，敬请期待!", ShadowToast.getTextOfLatestToast());
		// The more entry hides itself and reveals the shopping card entry, which then opens its
		// page.
		menu.findViewById(R.id.business_more).performClick();
		assertEquals(View.GONE, menu.findViewById(R.id.business_more).getVisibility());
		assertTrue(menu.findViewById(R.id.business_shop_card).isShown());
		menu.findViewById(R.id.business_shop_card).performClick();
		assertEquals(Business_shop_Card.class.getName(), started(menu).getComponent().getClassName());

		Activity vip = Robolectric.buildActivity(Business_VIPShowFrame.class).setup().get();
		vip.findViewById(R.id.vip_show_reg).performClick();
		assertEquals(Register.class.getName(), started(vip).getComponent().getClassName());

		Activity community = Robolectric.buildActivity(Business_Communityintroduction.class).setup().get();
		community.findViewById(R.id.to_shenqing).performClick();
		assertEquals(Login.class.getName(), started(community).getComponent().getClassName());
		// Once signed in, the application on the community page toasts instead of starting Login.
		signedIn("qian");
		community.findViewById(R.id.to_shenqing).performClick();
		assertEquals("还没下载云商！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cityManagerNeedsBasicInformationFirst() throws Exception {
		Activity create = Robolectric.buildActivity(Business_CreateFrame.class).setup().get();
		// Without a user, the opening entry toasts and starts Login.
		create.findViewById(R.id.woyaokaitong).performClick();
		assertEquals("请先登录之后在申请移动创客", ShadowToast.getTextOfLatestToast());
		assertEquals(Login.class.getName(), started(create).getComponent().getClassName());

		// boss is registered so it can later be typed as the referrer.
		register("boss", "13600136000");
		signedIn("zhang");
		create.findViewById(R.id.woyaokaitong).performClick();
		// The right button of the dialog leads to the basic information form.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		assertEquals(UpdateBasicUserInfoFrame.class.getName(), started(create).getComponent().getClassName());

		final UpdateBasicUserInfoFrame basic = Robolectric.buildActivity(UpdateBasicUserInfoFrame.class).setup().get();
		basic.findViewById(R.id.upz_submit).performClick();
		assertEquals("请选择所在区域！", ShadowToast.getTextOfLatestToast());
		// The zone picker is a separate activity. It is built from the picker intent, its first
		// city is clicked, and its result is handed back with receiveResult, as onActivityResult
		// would get it.
		basic.findViewById(R.id.upz_zone).performClick();
		Intent pick = started(basic);
		Details_CitySelect city = Robolectric.buildActivity(Details_CitySelect.class, pick).setup().get();
		shadowOf((ListView) city.findViewById(R.id.city_city)).performItemClick(0);
		shadowOf(basic).receiveResult(pick, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		type(basic, R.id.upz_tjr, "boss");
		basic.findViewById(R.id.upz_submit).performClick();
		// Submit finishes the form after the server accepts, and the stored zone id is the picked
		// one.
		waitFor(basic::isFinishing);
		assertEquals(shadowOf(city).getResultIntent().getStringExtra("id"), UserData.getUser().getZoneId());

		// With the zone set, the same entry opens the city manager form, which is submitted with
		// an empty 招商单位.
		create.findViewById(R.id.woyaokaitong).performClick();
		assertEquals(MoveGuestUpFrame.class.getName(), started(create).getComponent().getClassName());
		Activity up = submit(MoveGuestUpFrame.class, "");
		waitFor(up::isFinishing);

		Activity move = Robolectric.buildActivity(Business_MoveFrame.class).setup().get();
		move.findViewById(R.id.vip_show_reg_move).performClick();
		assertEquals(MoveGuestFrame.class.getName(), started(move).getComponent().getClassName());
	}

	@Test
	public void allianceApplicationShowsTheRecordUntilRevoked() throws Exception {
		signedIn("zhang");
		// With zone 101 set, the city manager form is submitted and stays pending.
		UserData.getUser().setZoneId("101");
		final Activity up = submit(MoveGuestUpFrame.class, "");
		waitFor(up::isFinishing);

		final Business_Union union = Robolectric.buildActivity(Business_Union.class).setup().get();
		// The pending application makes the alliance entry open the record screen under the key
		// qddl and toast the reason.
		union.findViewById(R.id.lianmengshangjia_sqlm1).performClick();
		final ListView list = record(union, "qddl");
		assertEquals("您已提交城市总监申请，请撤消后再申请新业务。", ShadowToast.getTextOfLatestToast());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("城市总监", ((TextView) row.findViewById(R.id.website_list_item_type)).getText().toString());
		assertEquals("待审核", ((TextView) row.findViewById(R.id.website_list_item_status)).getText().toString());
		// The adapter object is kept, so the wait below can tell when revoking replaces it with a
		// reloaded one.
		final Object before = list.getAdapter();
		row.findViewById(R.id.website_list_item_quit).performClick();
		waitFor(() -> list.getAdapter() != before);
		// A fresh row from the new adapter shows 已撤消 and no revoke button.
		row = list.getAdapter().getView(0, null, list);
		assertEquals("已撤消", ((TextView) row.findViewById(R.id.website_list_item_status)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.website_list_item_quit).getVisibility());

		// With nothing pending, the entry opens the alliance form. Its className extra is
		// ProxySiteFrame.class.toString(), which is the class name prefixed with "class ".
		union.findViewById(R.id.lianmengshangjia_sqlm1).performClick();
		waitFor(() -> shadowOf(union).peekNextStartedActivity() != null);
		Intent form = started(union);
		assertEquals(RequestAllianceFrame.class.getName(), form.getComponent().getClassName());
		assertEquals(ProxySiteFrame.class.toString(), form.getStringExtra("className"));
	}

	@Test
	public void shopCardApplicationIsListedWithTheOtherKinds() throws Exception {
		// boss is registered so the form's 招商单位 names an existing member.
		register("boss", "13600136000");
		signedIn("zhang");
		UserData.getUser().setZoneId("101");
		final Business_shop_Card card = Robolectric.buildActivity(Business_shop_Card.class).setup().get();
		card.findViewById(R.id.dhweiuf).performClick();
		waitFor(() -> shadowOf(card).peekNextStartedActivity() != null);
		assertEquals(RequestShopCardFrame.class.getName(), started(card).getComponent().getClassName());
		final Activity form = submit(RequestShopCardFrame.class, "boss");
		waitFor(form::isFinishing);

		card.findViewById(R.id.dhweiuf).performClick();
		// The record under key 1111 lists the one pending shopping card application.
		assertEquals(1, record(card, "1111").getAdapter().getCount());
		assertEquals("您已提交购物卡申请，请撤消后再申请新业务。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void applicationsAreRefusedByShopTypeLevelAndSignIn() throws Exception {
		Business_Union union = Robolectric.buildActivity(Business_Union.class).setup().get();
		// Without a user, the entry starts a screen carrying ProxySiteFrame as nextClass.
		union.findViewById(R.id.lianmengshangjia_sqlm1).performClick();
		assertEquals(ProxySiteFrame.class, started(union).getSerializableExtra("nextClass"));

		signedIn("zhang");
		UserData.getUser().setZoneId("101");
		UserData.getUser().setShowLevel("城市经理");
		// Each case sets the shop type id and level id, then expects a refusal toast and no
		// started activity.
		String[][] cases = { { "5", "1", "您是【城市经理】经理，\n不能再申请联盟商家。" },
				{ "10", "1", "您是【联盟商家】，\n不需要再申请联盟商家。" },
				{ "0", "6", "您是【城市经理】，\n不需要再申请联盟商家。" } };
		for (String[] c : cases) {
			UserData.getUser().setShopTypeId(c[0]);
			UserData.getUser().setLevelId(c[1]);
			union.findViewById(R.id.lianmengshangjia_sqlm1).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			assertEquals(null, shadowOf(union).getNextStartedActivity());
		}
		// Shop type 3 with level 1 is not refused: the shopping card entry starts an activity.
		UserData.getUser().setShopTypeId("3");
		UserData.getUser().setLevelId("1");
		Business_shop_Card card = Robolectric.buildActivity(Business_shop_Card.class).setup().get();
		card.findViewById(R.id.dhweiuf).performClick();
		waitFor(() -> shadowOf(card).peekNextStartedActivity() != null);
	}

	@Test
	public void shopCardIsRefusedToAShopManager() throws Exception {
		// wangdian is a seeded account whose 县级 rank refuses it the shopping card.
		signIn("wangdian", "123456");
		Business_shop_Card card = Robolectric.buildActivity(Business_shop_Card.class).setup().get();
		card.findViewById(R.id.dhweiuf).performClick();
		assertEquals("您是【县级】经理，\n不需要再申请购物卡。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void proxySiteLeadsToEachKindAndOnePendingApplicationHoldsBackTheOthers() throws Exception {
		// zhang is registered here and signs in through the Login that the alliance entry starts.
		register("zhang", "13800138000");
		Business_Union union = Robolectric.buildActivity(Business_Union.class).setup().get();
		union.findViewById(R.id.lianmengshangjia_sqlm1).performClick();
		final Login login = Robolectric.buildActivity(Login.class, started(union)).setup().get();
		type(login, R.id.a_login_user, "zhang");
		type(login, R.id.a_login_pwd, "abc123");
		login.findViewById(R.id.a_login_submit).performClick();
		waitFor(login::isFinishing);
		// Login passes on an intent that opens ProxySiteFrame, and each of its four entries opens
		// its page.
		ProxySiteFrame site = Robolectric.buildActivity(ProxySiteFrame.class, started(login)).setup().get();
		int[] entries = { R.id.business_union, R.id.business_shop_card, R.id.business_create, R.id.business_move };
		Class<?>[] pages = { Business_Union.class, Business_shop_Card.class, Business_CreateFrame.class, Business_MoveFrame.class };
		for (int i = 0; i < entries.length; i++) {
			site.findViewById(entries[i]).performClick();
			assertEquals(pages[i].getName(), started(site).getComponent().getClassName());
		}

		UserData.getUser().setZoneId("101");
		// Toasts are reset so the wait below sees the answer to this submit, not an earlier toast.
		ShadowToast.reset();
		Activity move = submit(MoveGuestFrame.class, "nobody");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("招商单位“nobody”不存在！", ShadowToast.getTextOfLatestToast());
		// An empty 招商单位 is accepted and the form finishes.
		type(move, R.id.vip_zsdw, "");
		move.findViewById(R.id.vip_submit).performClick();
		waitFor(move::isFinishing);
		assertEquals("申请已提交，请等待审核。", ShadowToast.getTextOfLatestToast());

		// The pending mobile maker application now makes the alliance entry open its record under
		// key 1111.
		union.findViewById(R.id.lianmengshangjia_sqlm1).performClick();
		ListView list = record(union, "1111");
		assertEquals("您已提交移动创客申请，请撤消后再申请新业务。", ShadowToast.getTextOfLatestToast());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("移动创客", ((TextView) row.findViewById(R.id.website_list_item_type)).getText().toString());
		ShadowToast.reset();
		// Submitting the alliance form directly is refused with the same message, and the form
		// stays open.
		Activity again = submit(RequestAllianceFrame.class, "");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("您已提交移动创客申请，请撤消后再申请新业务。", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
	}

	/** Opens an application screen, fills in the 招商单位 and submits. */
	public static Activity submit(Class<? extends Activity> frame, String zsdw) {
		Activity a = Robolectric.buildActivity(frame).setup().get();
		type(a, R.id.vip_zsdw, zsdw);
		a.findViewById(R.id.vip_submit).performClick();
		return a;
	}

	/** Waits until the caller opens the record screen under the key, opens it and returns its loaded list. */
	static ListView record(final Activity caller, String key) throws Exception {
		waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
		Intent record = started(caller);
		// The intent carries the key as an extra whose value is the key itself.
		assertEquals(key, record.getStringExtra(key));
		final ListView list = (ListView) Robolectric.buildActivity(WebSiteRequestRecordFrame.class, record).setup().get()
				.findViewById(R.id.website_request_list);
		// The list has no adapter until the records arrive, so a non-null adapter marks the load.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Returns and removes the next started intent, or null when none is queued.
	 */
	static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}
}
