/*
 * Builds each row in code as a LinearLayout with four TextViews, holding a line's date, type,
 * money and bann values. The holder is kept as the row's tag, so a recycled row is refilled
 * without building its cells again. addChildren appends to the same list the adapter was given and
 * redraws.
 */
package com.cy666.activity.account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * The lines of an account statement: date, type, amount and balance, each a quarter of the screen wide.
 */
public class AccountDetailsAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> data;
	private int screenW;

	public AccountDetailsAdapter(Context context, List<Map<String, Object>> data, int screenW) {
		this.context = context;
		this.data = data;
		this.screenW = screenW;
	}

	/** Appends the lines of the next page. */
	public void addChildren(List<Map<String, Object>> list) {
		// Adds to the caller's own list, so the caller sees the appended lines too.
		data.addAll(list);
		notifyDataSetChanged();
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is a LinearLayout with the default horizontal orientation, so the four cells
		// sit side by side.
		if (convertView == null) {
			holder = new ViewHolder();
			holder.itemLine = new LinearLayout(context);
			holder.date = cell(holder.itemLine);
			holder.type = cell(holder.itemLine);
			holder.money = cell(holder.itemLine);
			holder.bann = cell(holder.itemLine);
			holder.itemLine.setTag(holder);
			convertView = holder.itemLine;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> line = data.get(position);
		// A missing key shows as the text "null", because the value is joined with "".
		holder.date.setText(line.get("date") + "");
		holder.type.setText(line.get("type") + "");
		holder.money.setText(line.get("money") + "");
		holder.bann.setText(line.get("bann") + "");
		return convertView;
	}

	private TextView cell(LinearLayout line) {
		TextView text = new TextView(context);
		text.setPadding(4, 8, 4, 8);
		// Each cell gets screenW / 4 in integer pixels. On a 720 px screen that is 180 each; on a
		// 1081 px screen it is 270, and the leftover pixel is dropped.
		line.addView(text, screenW / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
		return text;
	}
}
