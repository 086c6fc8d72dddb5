/*
 * Opens NoteMainFrame with its three notes and taps the second one to show its text. It then
 * switches from the all-notes tab to the warning tab and back. The all-notes list view is gone
 * while the other tab is up. Finally it checks that the search button starts Note_Search.
 */
package com.mall.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cy666.activity.R;
import com.cy666.fragment.Note_Search;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoteMainFrameTest {

	@Test
	public void notesListTapShowsTheNoteAndTabsSwitch() {
		NoteMainFrame notes = Robolectric.buildActivity(NoteMainFrame.class).setup().get();
		ListView list = (ListView) notes.findViewById(R.id.note_f_allnote_list);
		assertEquals(3, list.getAdapter().getCount());
		// Position 1 is the second of the three notes.
		shadowOf(list).performItemClick(1);
		assertEquals("去情人家看她父母！", ((TextView) notes.findViewById(R.id.note_note)).getText().toString());

		notes.findViewById(R.id.note_tab_warn).performClick();
		// Idling lets the tab switch take effect before the view tree is checked.
		shadowOf(Looper.getMainLooper()).idle();
		// With the warning tab up, the all-notes list view is no longer in the activity.
		assertNull(notes.findViewById(R.id.note_f_allnote_list));
		notes.findViewById(R.id.note_tab_all).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(notes.findViewById(R.id.note_f_allnote_list));

		notes.findViewById(R.id.top_search).performClick();
		assertEquals(Note_Search.class.getName(), shadowOf(notes).getNextStartedActivity().getComponent().getClassName());
	}
}
