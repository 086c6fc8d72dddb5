/*
 * Shows three fixed sample note strings in a ListView through Note_AllNoteAdapter; tapping a row
 * copies its text into the note TextView. init runs findview first because the later steps use the
 * views. setlist runs before setAdapter because the adapter is handed that list.
 */
package com.cy666.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.cy666.activity.R;
import com.cy666.adapter.Note_AllNoteAdapter;

import java.util.ArrayList;
import java.util.List;

public class fragment_note_allnote extends Fragment{
	private View view=null;
	private ListView listview=null;
	private TextView note=null;
	private TextView notetime=null;
	private List list=null;
	private Note_AllNoteAdapter adapter=null;
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_note_all, null);
		init();
		return view;
	}
	private void init(){
		findview();
		setlist();
		setAdapter();
		setListView();
		setListener();
	}
	private void setListener() {
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,int position, long id) {
				// position indexes the list directly, which matches the rows because the adapter
				// was given this same list.
				note.setText(list.get(position).toString());
			}
		});
	}
	private void setListView() {
		listview.setAdapter(adapter);
	}
	private void setAdapter() {
		adapter=new Note_AllNoteAdapter(getActivity());
		adapter.setList(list);
	}
	private void setlist() {
		list=new ArrayList();
		list.add("去吃饭———北京");
		list.add("去情人家看她父母！");
		list.add("给老婆带香水");
	}
	private void findview() {
		listview=(ListView) view.findViewById(R.id.note_f_allnote_list);
		note=(TextView) view.findViewById(R.id.note_note);
		notetime=(TextView) view.findViewById(R.id.note_time);
	}
}
