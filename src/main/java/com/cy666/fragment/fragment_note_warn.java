/*
 * Inflates the fragment_note_warn layout as this fragment's view, with no other setup or state.
 */
package com.cy666.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cy666.activity.R;

public class fragment_note_warn extends Fragment{
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_note_warn, null);
	}
}
