/*
 * Bundles four text views and one linear layout as public fields, with no behaviour.
 */
package com.cy666.activity.account;

import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
	public TextView bann;
	public TextView type;
	public TextView money;
	public TextView date;
	public LinearLayout itemLine;
}
