/*
 * Main screen: a bottom radio tab bar switches fragments inside one frame container, and its note
 * tab opens a separate activity instead. The note and data tabs need a logged-in user; otherwise
 * only a message is shown. Each fragment is built once and then hidden or shown rather than
 * replaced, so its state survives tab switches. The back key sends the app to the home screen
 * instead of closing this activity.
 */
package com.cy666.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cy666.fragment.DataFragment;
import com.cy666.fragment.HomeFragment;
import com.cy666.fragment.NoteFragment;
import com.cy666.fragment.PersonalFragment;
import com.cy666.fragment.ShareFragment;
import com.cy666.model.UserData;
import com.cy666.util.ActivityUtils;
import com.cy666.util.Util;
import com.mall.note.NoteMainFrame;

public class MainActivity extends FragmentActivity {

	/**
	 * The fragment currently visible; the next showFragment call hides it before showing another.
	 */
	private Fragment oldFragment;
	/**
	 * One instance per tab, created with the activity and reused for its whole life.
	 */
	private NoteFragment noteFragment = new NoteFragment();
	private DataFragment dataFragment = new DataFragment();
	private HomeFragment homeFragment = new HomeFragment();
	private ShareFragment shareFragment = new ShareFragment();
	private PersonalFragment personalFragment = new PersonalFragment();
	
	/**
	 * True until the first showFragment call, which only adds because there is no previous
	 * fragment to hide.
	 */
	private Boolean isFirstShow = true;
	/**
	 * Static, so other classes can reach it as MainActivity.top_right; it is made visible only on
	 * the share tab.
	 */
	public static TextView top_right;
	private RadioGroup mGroup;
	private RadioButton homeButton;
	private RadioButton noteButton;
	private RadioButton personalButton;
	private RadioButton dataButton;
	private RadioButton shareButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Saved fragments are not restored: initdata adds fresh ones, which restored ones would overlap.
		super.onCreate(null);
		
		ActivityUtils.getAppManager().addActivity(this);
		setContentView(R.layout.activity_main);
		findView();
		initdata();
	}

	private void initdata()
	{
		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.noteRadio:{
					if (UserData.getUser() == null) {
						Util.show("您还没登录，请先登录！", MainActivity.this);
					}else {
						Intent intent = new Intent(MainActivity.this, NoteMainFrame.class);
						startActivity(intent);
					}
					
				}
				    break;
				case R.id.dataRadio:{
					if (UserData.getUser() == null) {
						Util.show("您还没登录，请先登录！", MainActivity.this);
					}else {
						showFragment(dataFragment);
						top_right.setVisibility(View.GONE);	
					}
					
				}
					break;
				case R.id.homeRadio: {
					showFragment(homeFragment);
					top_right.setVisibility(View.GONE);	
					}
					break;
				case R.id.shareRadio: 
					showFragment(shareFragment);
					top_right.setVisibility(View.VISIBLE);
					break;
				case R.id.personalRadio: 
					showFragment(personalFragment);
					top_right.setVisibility(View.GONE);	
					break;
				}
			}
		});
		
		// Runs after the listener is set, so it fires onCheckedChanged for homeRadio and performs
		// the first showFragment; checked before the listener existed, no fragment would appear.
		homeButton.setChecked(true);
	}

	private void findView() {
		homeButton = (RadioButton) findViewById(R.id.homeRadio);
		noteButton = (RadioButton) findViewById(R.id.noteRadio);
		personalButton = (RadioButton) findViewById(R.id.personalRadio);
		dataButton = (RadioButton) findViewById(R.id.dataRadio);
		shareButton = (RadioButton) findViewById(R.id.shareRadio);
		mGroup = (RadioGroup) findViewById(R.id.mGroup);
		top_right = (TextView) findViewById(R.id.top_right);
		
	}

	/**
	 * Example: home shown, then share chosen: home is hidden, share is added since it was never
	 * added, and oldFragment becomes share; choosing home again hides share and shows home.
	 */
	public void showFragment(Fragment newFragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		//第一次启动程序时，使用add()方法添加newFragment
		if (isFirstShow) {
			ft.add(R.id.mFrameLayout, newFragment);
			oldFragment = newFragment;
			isFirstShow = false;
		} else {
			ft.hide(oldFragment);
			/*
			 * 判断newFragment是不是已经被添加过，如果没被添加，
			 * 那么使用add()方法添加，反之则使用show()方法显示。
			 */
			if (!newFragment.isAdded()) { // 先判断是否被add过
				ft.add(R.id.mFrameLayout, newFragment);
			} else {
				ft.show(newFragment);
			}
			oldFragment = newFragment;
		}
		ft.commit();
	}
	   @Override
	    public void finish()
	    {
		   // Notifies the app manager registered in onCreate before the default finish runs.
		   ActivityUtils.getAppManager().finishActivity_NoFinsh(this);
		   super.finish();
	    }
	   @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Starting the launcher and returning true consumes the back key, so this activity
				// stays alive in the background.
				Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
}
