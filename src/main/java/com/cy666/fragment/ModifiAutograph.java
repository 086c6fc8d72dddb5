/*
 * Edits a single text value, either a signature or a nickname chosen by the "tag" extra, and
 * returns it to the caller. initInfo reads the extras and must run before initTop, because the
 * title depends on tag. Saving returns the EditText text as "Result" with RESULT_OK. Back finishes
 * without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.cy666.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;

public class ModifiAutograph extends Cy666Activity {

	private View TopBack;
	private TextView TopTitle,TopSave;
	private EditText AutographEt;
	/**
	 * This is replaced by getIntent in initInfo and by a fresh Intent on save.
	 */
	private Intent intent = new Intent();
	/**
	 * 1000 selects the signature and 1001 the nickname; any other value, including the default 0,
	 * leaves the field empty.
	 */
	int tag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_details_modifi_autograph);
		init();
		
	}

	private void init() {
		// findview runs first because both later steps use the fields it assigns.
		findview();
		initInfo();
		initTop();
		
	}
	
	private void initInfo() {
		intent = getIntent();
		String autograph = intent.getStringExtra("autograph");
		String nickName = intent.getStringExtra("nickName");
		tag = intent.getIntExtra("tag", 0);
		switch (tag) {
		case 1000:
			AutographEt.setText(autograph);
			break;
		case 1001:
			AutographEt.setText(nickName);
			break;
		default:
			break;
		}
		
	}

	private void initTop() {
		// Any tag other than 1001 gets the signature title, including 0 when the extra is absent.
		TopTitle.setText(tag == 1001 ? "昵称" : "个性签名");
		TopSave.setText("保存");
		TopSave.setVisibility(View.VISIBLE);
		TopBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TopSave.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new Intent is used so the result carries only the Result extra, not the extras
				// that came in.
				intent = new Intent();
				intent.putExtra("Result", AutographEt.getText().toString());
				setResult(RESULT_OK, intent); 
				finish();
				
			}
		});
		
	}

	private void findview() {
		findTopView();
		findOther();
		
	}

	private void findOther() {
		AutographEt = (EditText) findViewById(R.id.f_modifi_autograph_et);
		
	}

	private void findTopView() {
		
		TopBack = findViewById(R.id.top_rl_back);
		TopTitle = (TextView) findViewById(R.id.top_center);
		TopSave = (TextView) findViewById(R.id.top_screen);
		
	}
}
