package com.cy666.adapter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cy666.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseMallAdapterTest {

	@Test
	public void keepsItsOwnRowsAndCountsTheLastPage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> list = new ArrayList<String>(Arrays.asList("a", "b", "c"));
		BaseMallAdapter<String> adapter = new BaseMallAdapter<String>(R.layout.voip_dialog, activity, list) {
			public View getView(int position, View convertView, ViewGroup parent, String item) {
				return convertView;
			}
		};
		// MyFavorite reloads with clear() and add() of the very list the adapter was built with.
		adapter.clear();
		adapter.add(list);
		assertEquals(3, adapter.getCount());
		assertEquals(3, adapter.getLastAddCount());

		// Home and VoiceActivity ask for the next page only while the last one was full.
		adapter.add(Arrays.asList("d"));
		adapter.remove(0);
		assertEquals(3, adapter.getCount());
		assertEquals("b", adapter.getItem(0));
		assertEquals(1, adapter.getLastAddCount());
	}
}
