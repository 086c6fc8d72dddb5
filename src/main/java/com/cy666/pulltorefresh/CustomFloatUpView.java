/*
 * A TextView that, once setClick binds it to a list, jumps that list back to its first row and
 * hides itself when tapped.
 */
package com.cy666.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 浮在列表上的“回到顶部”按钮。
 */
public class CustomFloatUpView extends TextView {

	public CustomFloatUpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setClick(final ListView listView) {
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listView.setSelection(0);
				setVisibility(View.GONE);
			}
		});
	}
}
