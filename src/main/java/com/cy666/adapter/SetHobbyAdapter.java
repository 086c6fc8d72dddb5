/*
 * Shows hobby names as checkboxes and keeps selectList, owned by the caller, in step with what the
 * user checks. The choice 暂时保密 cannot coexist with any other: picking it clears the rest, and
 * picking another hobby removes it, with the list redrawn so the boxes match.
 */
package com.cy666.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cy666.activity.R;

import java.util.List;

public class SetHobbyAdapter extends NewBaseAdapter {
	private List selectList;

	public SetHobbyAdapter(Context context, List list,List selectList) {
		super(context, list);
		this.selectList=selectList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so no checked state or listener from an earlier row
		// carries over.
		View view = inflater.inflate(R.layout.item_custom_checkbox,
				null);
		CheckBox cb = (CheckBox) view.findViewById(R.id.cb_hobby);
		final String hobby = (String) list.get(position);
		cb.setText(hobby);
		
		// A linear scan by equals. The box is checked before the listener is attached, so
		// restoring the state does not fire the listener.
		for (int i = 0; i < selectList.size(); i++) {
			String selected = (String) selectList.get(i);
			if (selected.equals(hobby)){
				cb.setChecked(true);
				break;
			}
		}
		
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					System.out.println(hobby);
					// "暂时保密" excludes every other choice
					if (hobby.equals("暂时保密")) {
						selectList.clear();
						selectList.add(hobby);
						// The redraw rebuilds every other row unchecked from the selectList, which
						// now holds a single entry.
						notifyDataSetChanged();
					} else {
						selectList.add(hobby);
						if (selectList.contains("暂时保密")) {
							selectList.remove("暂时保密");
							notifyDataSetChanged();
						}
					}
				} else
					selectList.remove(hobby);
			}
		});
		return view;
	}

}
