/*
 * Hosts the notes screen with two tabs, all notes and reminders, each swapping a new fragment into
 * the content container. It starts on all notes, and the top bar's search button opens Note_Search
 * as its own activity.
 */
package com.mall.note;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;
import com.cy666.fragment.Note_Search;
import com.cy666.fragment.fragment_note_allnote;
import com.cy666.fragment.fragment_note_warn;
import com.cy666.util.Util;

/**
 * 我的记事：全部记事和提醒两页，右上角打开搜索。
 */
public class NoteMainFrame extends Cy666Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_notepad);
		Util.initTop(this, "我的记事", Integer.MIN_VALUE, null);
		findViewById(R.id.top_search).setOnClickListener(this);
		findViewById(R.id.note_tab_all).setOnClickListener(this);
		findViewById(R.id.note_tab_warn).setOnClickListener(this);
		// The all-notes tab is shown on creation so the container is never empty.
		show(new fragment_note_allnote());
	}

	private void show(Fragment fragment) {
		// replace() removes the current fragment, and without addToBackStack the Back button
		// leaves the screen instead of stepping through earlier tabs.
		getFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_search:
			startActivity(new Intent(this, Note_Search.class));
			break;
		case R.id.note_tab_all:
			// Each tap creates a new fragment, so the tab shown before loses its state.
			show(new fragment_note_allnote());
			break;
		case R.id.note_tab_warn:
			show(new fragment_note_warn());
			break;
		}
	}
}
