/*
 * Tests the profile editing screens without a server: the hobby picker, the strong-point and
 * signature editors, and the city picker. The hobby picker writes its result into the static
 * fields Configs.hobby and Configs.hobby_type, so they are reset before each test. The hobby and
 * box helpers open the picker with a group and a preset choice and reach its check boxes by list
 * position, which needs laid-out rows.
 */
package com.cy666.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cy666.activity.R;
import com.cy666.model.Configs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

	@Before
	public void clearChoice() {
		// These fields are static and outlive one activity, so a value left by one test would
		// otherwise leak into the next.
		Configs.hobby = "";
		Configs.hobby_type = -1;
	}

	private Details_SetHobbyActivity hobby(int group, String select) {
		Intent intent = new Intent().putExtra("hobby", group);
		if (select != null) {
			intent.putExtra("select", select);
		}
		// visible() lays out the list, so its rows exist as children for getChildAt.
		return Robolectric.buildActivity(Details_SetHobbyActivity.class, intent).setup().visible().get();
	}

	private CheckBox box(Activity activity, int position) {
		return (CheckBox) ((ListView) activity.findViewById(R.id.listview)).getChildAt(position);
	}

	@Test
	public void chosenHobbiesAndOtherTextAreJoined() {
		// 快乐单身 is a known entry and checks box 1. 旅行 matches no box, so it goes to the free-text
		// field.
		Details_SetHobbyActivity activity = hobby(0, "不公开，快乐单身，旅行");
		assertTrue(box(activity, 1).isChecked());
		assertEquals("旅行", ((EditText) activity.findViewById(R.id.et_report)).getText().toString());
		box(activity, 3).performClick();
		activity.findViewById(R.id.top_screen).performClick();
		// Box 3 adds 寻找缘份. Checked entries are joined in list order with full-width commas, and
		// the free text comes last; hobby_type records group 0.
		assertEquals("快乐单身，寻找缘份，旅行", Configs.hobby);
		assertEquals(0, Configs.hobby_type);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void secretExcludesOthersAndNothingChosenIsRefused() {
		Details_SetHobbyActivity activity = hobby(0, "快乐单身");
		// Box 6 is 暂时保密, and checking it unchecks every other box, so only that entry is saved.
		box(activity, 6).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(box(activity, 1).isChecked());
		activity.findViewById(R.id.top_screen).performClick();
		assertEquals("暂时保密", Configs.hobby);

		activity = hobby(2, null);
		activity.findViewById(R.id.top_screen).performClick();
		// Saving with nothing checked is refused with a toast, and the screen stays open.
		assertEquals("请至少选择一项！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void strongPointBackClosesOnlyItsScreen() {
		ModifiStrongPoint activity = Robolectric.buildActivity(ModifiStrongPoint.class).setup().get();
		activity.findViewById(R.id.top_rl_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void autographIsEditedAndHandedBack() {
		// The signature text comes in as the autograph extra and prefills the editor; the edited
		// text goes back under Result with RESULT_OK.
		Intent intent = new Intent().putExtra("tag", 1000).putExtra("autograph", "天道酬勤");
		ModifiAutograph activity = Robolectric.buildActivity(ModifiAutograph.class, intent).setup().get();
		EditText text = (EditText) activity.findViewById(R.id.f_modifi_autograph_et);
		assertEquals("天道酬勤", text.getText().toString());
		text.setText("厚德载物");
		activity.findViewById(R.id.top_screen).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("厚德载物", shadowOf(activity).getResultIntent().getStringExtra("Result"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cityIsPickedFromTheShippedProvinceList() {
		Details_CitySelect activity = Robolectric.buildActivity(Details_CitySelect.class).setup().visible().get();
		ListView provinces = (ListView) activity.findViewById(R.id.city_province);
		ListView cities = (ListView) activity.findViewById(R.id.city_city);
		// The province list comes from data shipped with the app and has 34 entries; the city list
		// starts with the first province's cities.
		assertEquals(34, provinces.getCount());
		assertEquals("北京市", ((TextView) cities.getChildAt(0).findViewById(R.id.city_name)).getText().toString());
		provinces.performItemClick(provinces.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("天津市", ((TextView) cities.getChildAt(0).findViewById(R.id.city_name)).getText().toString());
		provinces.setSelection(22);
		shadowOf(Looper.getMainLooper()).idle();
		// After setSelection(22) the province rows are shifted, so the child index is corrected by
		// the first visible position.
		View sichuan = provinces.getChildAt(22 - provinces.getFirstVisiblePosition());
		assertEquals("四川省", ((TextView) sichuan.findViewById(R.id.city_name)).getText().toString());
		provinces.performItemClick(sichuan, 22, 22);
		shadowOf(Looper.getMainLooper()).idle();
		cities.performItemClick(cities.getChildAt(0), 0, 0);
		assertEquals(Details_CitySelect.RESULT_CODE, shadowOf(activity).getResultCode());
		assertEquals("成都市", shadowOf(activity).getResultIntent().getStringExtra("name"));
		// Picking the first city of 四川省 returns its name and its id 2301 with
		// Details_CitySelect.RESULT_CODE, and the screen finishes.
		assertEquals("2301", shadowOf(activity).getResultIntent().getStringExtra("id"));
		assertTrue(activity.isFinishing());
	}
}
