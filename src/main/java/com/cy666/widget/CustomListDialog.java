/*
 * Builds a styled dialog whose layout holds a title view and a ListView filled by a plain
 * ArrayAdapter of strings. Tapping a row closes the dialog and passes the tap, with its row
 * position, to the OnItemClick callback.
 */
package com.cy666.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cy666.activity.R;

/**
 * A title over a list of choices; a tap reports the choice and closes the dialog.
 */
public class CustomListDialog extends Dialog {

	public interface OnItemClick {
		void itemClick(AdapterView<?> parent, View view, int position, long id);
	}

	public CustomListDialog(Context context, String title, String[] items, final OnItemClick onItemClick) {
		super(context, R.style.CustomDialog);
		// The layout must contain dialog_title and listview, or the lookups below fail.
		setContentView(R.layout.g_community_custom_listview_dialog);
		((TextView) findViewById(R.id.dialog_title)).setText(title);
		ListView listView = (ListView) findViewById(R.id.listview);
		// Row positions match indexes in items, so the callback's position selects
		// items[position].
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog is dismissed before the callback runs, so it is already closing when
				// the choice is handled.
				dismiss();
				onItemClick.itemClick(parent, view, position, id);
			}
		});
	}
}
