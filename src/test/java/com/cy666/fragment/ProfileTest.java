/*
 * Drives the profile editor DetailsModifi and its child screens under Robolectric against the test
 * server, plus the read-only Details screen. Most edit tests follow the same path. A tap on a row
 * starts a child activity, and next() checks the intent and builds that activity from it. The test
 * then edits there and hands the answer back to the editor, waits for the success toast with
 * saved(), and builds a fresh editor() to read what was stored. Intents and toasts sit in
 * Robolectric's shared queues, so each helper takes or clears what it reads, and the calls must
 * follow that order.
 */
package com.cy666.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cy666.ServerTestCase;
import com.cy666.activity.Details;
import com.cy666.activity.Login;
import com.cy666.activity.R;
import com.cy666.community.SetPhotoActivity;
import com.cy666.model.CommunityUserInfo;
import com.cy666.model.Configs;
import com.cy666.model.UserData;
import com.cy666.model.UserMessageBoard;
import com.cy666.net.Web;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** DetailsModifi and its editors, saving on the replacement server. */
public class ProfileTest extends ServerTestCase {

	/** The editor, once the signed-in user's profile has come from the server. */
	private static ActivityController<DetailsModifi> editor() throws Exception {
		// visible() attaches the window, so lists lay out their rows; the tests read those rows
		// with getChildAt and click them.
		final ActivityController<DetailsModifi> c = Robolectric.buildActivity(DetailsModifi.class).setup().visible();
		// The profile arrives asynchronously, and the hobby row holding six children is taken as
		// the sign it has been filled in; reading fields earlier could see empty views.
		waitFor(() -> ((LinearLayout) c.get().findViewById(R.id.a_details_ll_like)).getChildCount() == 6);
		return c;
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from the queue, so each started screen can be
		// taken only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the captured intent carries its extras, such as a preselected location,
		// into the new screen.
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void saved() throws Exception {
		// Resetting after the match keeps a second saved() in the same test from matching the
		// first save's toast.
		waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	@Test
	public void nicknameIsEditedAndSaved() throws Exception {
		signedIn("zhao");
		DetailsModifi editor = editor().get();
		editor.findViewById(R.id.a_details_ll_nickname).performClick();
		// peek leaves the intent queued for next() and keeps the request that receiveResult must
		// answer.
		Intent asked = shadowOf(editor).peekNextStartedActivity();
		ModifiAutograph nick = next(editor, ModifiAutograph.class);
		assertEquals("昵称", text(nick, R.id.top_center));
		assertEquals("请输入", ((EditText) nick.findViewById(R.id.f_modifi_autograph_et)).getHint().toString());
		type(nick, R.id.f_modifi_autograph_et, "小赵");
		nick.findViewById(R.id.top_screen).performClick();
		// Robolectric does not pass results between separately built activities, so the nickname
		// screen's result intent is handed to the editor by hand, and that starts the save.
		shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, shadowOf(nick).getResultIntent());
		saved();
		// A new editor reads the value back from the server, not from the view that was just
		// edited.
		assertEquals("小赵", text(editor().get(), R.id.a_details_modifi_nickname));
	}

	@Test
	public void hobbyGroupIsChosenAndSaved() throws Exception {
		signedIn("qian");
		ActivityController<DetailsModifi> c = editor();
		LinearLayout hobbies = (LinearLayout) c.get().findViewById(R.id.a_details_ll_like);
		// Child 2 of the hobby row is the "most disliked" entry, which starts out as not public.
		assertEquals("我最讨厌：不公开", ((TextView) hobbies.getChildAt(2)).getText().toString());
		hobbies.getChildAt(2).performClick();
		Details_SetHobbyActivity hobby = next(c.get(), Details_SetHobbyActivity.class);
		((ListView) hobby.findViewById(R.id.listview)).getChildAt(1).performClick();
		hobby.findViewById(R.id.top_screen).performClick();
		// The choice reaches the editor through the static Configs.hobby_type, so the editor only
		// sees it when it resumes.
		c.pause().resume();
		saved();
		// The shared choice is back at -1 once it has been saved.
		assertEquals(-1, Configs.hobby_type);
		hobbies = (LinearLayout) editor().get().findViewById(R.id.a_details_ll_like);
		// Row 1 of the hobby list is the entry stored here.
		assertEquals("我最讨厌：忽悠大王", ((TextView) hobbies.getChildAt(2)).getText().toString());
	}

	@Test
	public void strongPointsAreSavedAndChosenAgain() throws Exception {
		signedIn("sun");
		editor().get().findViewById(R.id.a_details_ll_strongpoint).performClick();
		// Idling runs the posted work, so the tag dialog shows and its grid is laid out before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		GridView tags = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.ncv_tags);
		tags.getChildAt(2).performClick();
		// A tag tap only counts once its 400 ms animation ends, hence the 500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// dialog_left is the confirm button, as TagDialogTest shows.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left).performClick();
		saved();
		// the saved tag shows as its icon, which opens Details once it has grown
		DetailsModifi again = editor().get();
		LinearLayout shown = (LinearLayout) again.findViewById(R.id.a_details_strongpoint);
		assertEquals(1, shown.getChildCount());
		// A positive intrinsic width means the icon's drawable really loaded.
		assertTrue(((ImageView) shown.getChildAt(0)).getDrawable().getIntrinsicWidth() > 0);
		for (int tag : Configs.tag)
			assertTrue(again.getResources().getDrawable(tag).getIntrinsicWidth() > 0);
		shown.getChildAt(0).performClick();
		// The icon only opens Details after its grow animation, so the clock is advanced first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(Details.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		// a single tag saved is chosen again when the dialog opens
		again.findViewById(R.id.a_details_ll_strongpoint).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tags = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.ncv_tags);
		// A non-null tag on tv_tag_select marks a tag as chosen, and TagDialogTest checks the same
		// mark is null for a tag that is not chosen.
		assertNotNull(tags.getChildAt(2).findViewById(R.id.tv_tag_select).getTag());
	}

	@Test
	public void cityIsChosenThroughProvinceAndCityLists() throws Exception {
		signedIn("li");
		ActivityController<DetailsModifi> c = editor();
		c.get().findViewById(R.id.a_details_ll_city).performClick();
		final Details_ModifiCity area = next(c.get(), Details_ModifiCity.class);
		assertEquals("无定位信息", text(area, R.id.modificity_localtion));
		// With no city saved yet, the row offering the previous choice stays hidden.
		assertEquals(View.GONE, area.findViewById(R.id.modificity_rl_selected).getVisibility());
		final ListView provinces = (ListView) area.findViewById(R.id.modificity_pro_listview);
		waitFor(() -> provinces.getChildCount() > 0);
		// Row 22 may be off screen, so it is scrolled into view and laid out first.
		provinces.setSelection(22);
		shadowOf(Looper.getMainLooper()).idle();
		// Children are indexed from the first visible row: if that is row 15, child 7 is row 22.
		provinces.getChildAt(22 - provinces.getFirstVisiblePosition()).performClick();
		Details_Modifi_CitySelect select = next(area, Details_Modifi_CitySelect.class);
		final ListView cities = (ListView) select.findViewById(R.id.modificity_cityselect_listview);
		waitFor(() -> cities.getChildCount() > 0);
		cities.getChildAt(0).performClick();
		// The city screen starts DetailsModifi rather than returning a result, so the intent goes
		// to the existing editor as a new intent, and the editor saves it.
		c.newIntent(shadowOf(select).getNextStartedActivity());
		saved();
		DetailsModifi again = editor().get();
		// Row 22 of the provinces and the first city of that province give the stored "四川省-成都市".
		assertEquals("四川省-成都市", text(again, R.id.a_details_city));

		// the chosen city is offered again, and keeping it returns to the editor
		again.findViewById(R.id.a_details_ll_city).performClick();
		Details_ModifiCity areaAgain = next(again, Details_ModifiCity.class);
		assertEquals("四川省", text(areaAgain, R.id.modificity_selected));
		areaAgain.findViewById(R.id.modificity_rl_selected).performClick();
		final Details_Modifi_CitySelect same = next(areaAgain, Details_Modifi_CitySelect.class);
		assertEquals("成都市", text(same, R.id.modificity_selected_location));
		waitFor(() -> ((ListView) same.findViewById(R.id.modificity_cityselect_listview)).getChildCount() > 0);
		// Keeping the offered city goes straight back to the editor and closes the city list.
		same.findViewById(R.id.f_details_modificity_rl_selected).performClick();
		assertEquals(DetailsModifi.class.getName(), shadowOf(same).getNextStartedActivity().getComponent().getClassName());
		assertTrue(same.isFinishing());
	}

	@Test
	public void areaWithoutACityListsTheProvincesCities() throws Exception {
		// Only the location extra is given, with no city in it and no one signed in.
		Details_ModifiCity area = Robolectric.buildActivity(Details_ModifiCity.class, new Intent().putExtra("location", "四川省")).setup().get();
		area.findViewById(R.id.modificity_rl_selected).performClick();
		final Details_Modifi_CitySelect select = next(area, Details_Modifi_CitySelect.class);
		// The city list still fills from the province name alone.
		waitFor(() -> ((ListView) select.findViewById(R.id.modificity_cityselect_listview)).getChildCount() > 0);
	}

	@Test
	public void detailsShowTheCachedRowThenTheServersAnswer() throws Exception {
		signedIn("zhou");
		// Sets the nickname on the server directly, so Details must show the server's value.
		new Web("/updateUserInfo", "userId=zhou&md5Pwd=" + UserData.getUser().getMd5Pwd() + "&nickName=小周").getPlan();
		final Details details = Robolectric.buildActivity(Details.class).setup().get();
		waitFor(() -> "小周".equals(text(details, R.id.a_details_nickName)));
		details.findViewById(R.id.a_detail_photo).performClick();
		// The album button passes the nickname it shows.
		assertEquals("小周", shadowOf(details).getNextStartedActivity().getStringExtra("nickName"));

		// Details keeps the profile as a CommunityUserInfo row, and the test edits that cached
		// row.
		CommunityUserInfo cached = (CommunityUserInfo) DbUtils.create(details).findFirst(Selector.from(CommunityUserInfo.class));
		cached.setSex("女");
		cached.setSexuality("异性");
		cached.setBirthday("1990-03-15");
		DbUtils.create(details).saveOrUpdate(cached);
		// A blank password makes the server refresh fail with the login toast, so every value
		// checked below comes from the cache.
		UserData.getUser().setMd5Pwd("");
		Details again = Robolectric.buildActivity(Details.class).setup().get();
		assertEquals("小周", text(again, R.id.a_details_nickName));
		assertEquals("女", text(again, R.id.a_details_sex));
		assertEquals("异性", text(again, R.id.a_details_sex_love));
		// Both values are derived from the birthday 1990-03-15: 1990 gives the horse, and 15 March
		// falls in Pisces (19 Feb to 20 Mar).
		assertEquals("马", text(again, R.id.a_details_animal));
		assertEquals("双鱼座", text(again, R.id.a_details_star));
		waitFor(() -> "请先登录！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void detailsOpenAvatarSpaceAlbumsAndEditor() throws Exception {
		Details signedOut = Robolectric.buildActivity(Details.class).setup().get();
		// With no one signed in, Details sends the user to Login.
		assertEquals(Login.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
		signedIn("wu");
		final Details details = Robolectric.buildActivity(Details.class).setup().get();
		// The member number appearing shows that the server answer has arrived.
		waitFor(() -> "100001".equals(text(details, R.id.a_details_number)));
		details.findViewById(R.id.a_details_iv).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		details.findViewById(R.id.a_detail_space).performClick();
		// The space button passes the signed-in user's message board as a serializable extra.
		UserMessageBoard board = (UserMessageBoard) shadowOf(details).getNextStartedActivity().getSerializableExtra("info");
		assertEquals("wu", board.getUserId());
		details.findViewById(R.id.a_detail_photo).performClick();
		Intent albums = shadowOf(details).getNextStartedActivity();
		assertEquals(SetPhotoActivity.class.getName(), albums.getComponent().getClassName());
		assertEquals("wu", albums.getStringExtra("userId"));
		details.findViewById(R.id.top_screen).performClick();
		assertEquals(DetailsModifi.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
	}
}
