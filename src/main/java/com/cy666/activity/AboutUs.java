/*
 * Shows the about page: it fills the shared header with its title, writes the app version from
 * Util.version into a label, and lets the header back text close the page.
 */
package com.cy666.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cy666.util.Util;

public class AboutUs extends Cy666Activity{
	private TextView TopTitle, TopBack;
	private TextView version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_about_us);
		init();
	}

	private void init() {
		initTop();
		setVersion();
	}

	private void setVersion() {
		version = (TextView) findViewById(R.id.a_us_vervion);
		version.setText("版本：" + Util.version);
	}

	private void initTop() {
		TopTitle = (TextView) findViewById(R.id.top_center);
		TopTitle.setText(R.string.top_aboutus);
		TopBack = (TextView) findViewById(R.id.top_back_text);

		TopBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutUs.this,Setting.class);
				
				// Back closes this activity, sliding the previous screen in from the left while
				// this one leaves to the right.
				finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
	}

}
