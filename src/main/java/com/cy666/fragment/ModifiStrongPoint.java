/*
 * Shows a page under a top bar titled for hobbies and strong points, with the save label made
 * visible. The back control finishes the activity.
 */
package com.cy666.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;

public class ModifiStrongPoint extends Cy666Activity {

	private View TopBack;
	private TextView TopTitle,TopSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_details_modifi_strongpoint);
		init();
		
	}

	private void init() {
		// findview must run before initTop, since initTop sets text and listeners on the fields it
		// assigns.
		findview();
		initTop();
		
	}

	private void initTop() {
		TopTitle.setText("爱好特长");
		TopSave.setText("保存");
		TopSave.setVisibility(View.VISIBLE);
		TopBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void findview() {
		TopBack = findViewById(R.id.top_rl_back);
		TopTitle = (TextView) findViewById(R.id.top_center);
		TopSave = (TextView) findViewById(R.id.top_screen);
	}
}
