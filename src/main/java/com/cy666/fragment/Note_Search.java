/*
 * Shows a search page under a top bar whose title comes from a string resource. The activity is
 * its own click listener, and the back control finishes it.
 */
package com.cy666.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;

public class Note_Search extends Cy666Activity implements OnClickListener {

	private View TopBack;
	private TextView TopTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_note_search);
		init();
		
	}

	private void init() {
		// findView runs first so that initTop and setListener find their fields assigned.
		findView();
		initTop();
		setListener();
	}

	private void setListener() {
		TopBack.setOnClickListener(this);
		
	}

	private void initTop() {
		TopTitle.setText(R.string.note_search);
		
	}

	private void findView() {
		TopBack = findViewById(R.id.top_rl_back);
		
		TopTitle = (TextView) findViewById(R.id.top_center);
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id; only top_rl_back is registered, and other ids do nothing.
		switch (v.getId()) {
		case R.id.top_rl_back:
			finish();
			break;

		default:
			break;
		}
	}
}
