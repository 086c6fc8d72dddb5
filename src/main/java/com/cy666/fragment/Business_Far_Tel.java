/*
 * Sets up a screen with a title, a back button and two text buttons. findView fills every view
 * field, so it runs before initTop and setListener, which both use those fields. Both text buttons
 * share this activity's onClick(View).
 */
package com.cy666.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;

public class Business_Far_Tel extends Cy666Activity implements View.OnClickListener
{
	
	private TextView Callnow;
	private TextView Callset;
	private View TopBack;
	private TextView TopTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_business_far_tel);
		init();
	}
	
	private void init()
	{
		findView();
		// Swapping this with findView would call setOnClickListener on a null TopBack.
		initTop();
		setListener();
	}
	
	private void setListener()
	{
		// Both buttons use the same handler, so any per-button behaviour has to branch on
		// v.getId().
		Callnow.setOnClickListener(this);
		Callset.setOnClickListener(this);
	}
	private void findView()
	{
		TopTitle = (TextView) findViewById(R.id.top_center);
		TopBack = findViewById(R.id.top_rl_back);
		Callnow = (TextView) findViewById(R.id.tv_business_fartel_call);
		Callset = (TextView) findViewById(R.id.tv_business_fartel_set);
	}
	
	private void initTop()
	{
		TopBack.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Business_Far_Tel.this.finish();
			}
		});
		TopTitle.setText(R.string.business_far_tel_topcenter);
	}

	@Override
	public void onClick(View v)
	{
	}

}
