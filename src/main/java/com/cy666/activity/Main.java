/*
 * Hosts three tabs (the news feed, a video list and an audio list) under a shared top bar, with
 * custom bottom buttons that switch tabs and recolor their icons and labels. On creation it
 * registers with the app-wide activity managers. If Loading.isOtherApp is set, it calls
 * Util.close() and skips building the tabs. The back key is caught at dispatch and finishes this
 * activity.
 */
package com.cy666.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cy666.activity.video.VideoList;
import com.cy666.activity.video.VoiceActivity;
import com.cy666.util.ActivityUtils;
import com.cy666.util.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Main extends TabActivity {
	@ViewInject(R.id.main_zx_iv)
	private ImageView main_zx_iv;
	@ViewInject(R.id.main_zx_tv)
	private TextView main_zx_tv;
	@ViewInject(R.id.main_yinpin_iv)
	private ImageView main_yinpin_iv;
	@ViewInject(R.id.main_yinpin_tv)
	private TextView main_yinpin_tv;
	@ViewInject(R.id.main_shipin_iv)
	private ImageView main_shipin_iv;
	@ViewInject(R.id.main_shipin_tv)
	private TextView main_shipin_tv;
    @ViewInject(R.id.top_rl_right)
    private RelativeLayout top_rl_right;

	// 顶部返回按钮
	@ViewInject(R.id.top_back_text)
	private TextView topBack;

	// 顶部的中间按钮
	@ViewInject(R.id.top_center)
	private TextView topCenter;
	private View top_REL;
	
	/**
	 * Created only in init, so buildTabSpec and bottomClick rely on init having run.
	 */
	private TabHost mHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ActivityUtils.getAppManager().addActivity(this);
		// This must come before setContentView, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.a_main);
		ViewUtils.inject(this);
		Util.add(this);
		// When Loading.isOtherApp is set, no tabs are built.
		if (Loading.isOtherApp) {
			LogUtils.e("finish");
			Util.close();
		} else {
			this.init();
		}

	}

	private void init() {
		topBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Main.this.finish();
			}
		});
		// Kept so that getTop_REL can hand it out later.
		top_REL = findViewById(R.id.a_main_right_top);
		mHost = getTabHost();
		// These tags must match the ones bottomClick passes to setCurrentTabByTag. The news feed
		// is added first, so it is the tab shown at start.
		mHost.addTab(buildTabSpec("tab_home", "咨询", R.drawable.bottom_zixun,
				new Intent(this,Home.class)));
		mHost.addTab(buildTabSpec("tab_video", "视频", R.drawable.bottom_media,
				new Intent(this,VideoList.class)));
		mHost.addTab(buildTabSpec("tab_audio", "音频", R.drawable.bottom_vedio,
				new Intent(this,VoiceActivity.class)));

		// Setting alpha to 100 (on the 0–255 scale) makes each divider's background partly
		// see-through.
		findViewById(R.id.main_split_1).getBackground().setAlpha(100);
		findViewById(R.id.main_split_2).getBackground().setAlpha(100);
		findViewById(R.id.main_split_3).getBackground().setAlpha(100);
		findViewById(R.id.main_split_4).getBackground().setAlpha(100);
		findViewById(R.id.main_left_sign_div).getBackground().setAlpha(100);

		topCenter.setText("创业资讯");
	}

    private TabHost.TabSpec buildTabSpec(String tag, String name,
                                 int resIcon, Intent content) {
        // The tab's indicator pairs the label with the icon, and its content is the activity that
        // the intent starts.
        return mHost.newTabSpec(tag).setIndicator(name,
                getResources().getDrawable(resIcon)).setContent(content);
    }

	@OnClick({R.id.bottom_zixun,R.id.bottom_video,R.id.bottom_voice})
	public void bottomClick(View view){
		// clearStyle resets all three buttons first, then the chosen branch sets each icon and
		// text color explicitly.
		this.clearStyle();
		if(view.getId()==R.id.bottom_zixun){
			topCenter.setText("创业资讯");
			mHost.setCurrentTabByTag("tab_home");
			main_zx_iv.setImageResource(R.drawable.bottom_zixun_c);
			main_zx_tv.setTextColor(getResources().getColor(R.color.yellow_color));
			main_shipin_iv.setImageResource(R.drawable.bottom_vedio);
			main_shipin_tv.setTextColor(getResources().getColor(R.color.gray));
			main_yinpin_iv.setImageResource(R.drawable.bottom_media);
			main_yinpin_tv.setTextColor(getResources().getColor(R.color.gray));
		}else if(view.getId()==R.id.bottom_video){
			topCenter.setText("远大视频");
			mHost.setCurrentTabByTag("tab_video");
            // Video and audio show the top-right controls; the news feed's onResume hides them
            // again.
            top_rl_right.setVisibility(View.VISIBLE);

			main_zx_iv.setImageResource(R.drawable.bottom_zixun);
			main_zx_tv.setTextColor(getResources().getColor(R.color.gray));
			main_shipin_iv.setImageResource(R.drawable.bottom_vedio_c);
			main_shipin_tv.setTextColor(getResources().getColor(R.color.yellow_color));
			main_yinpin_iv.setImageResource(R.drawable.bottom_media);
			main_yinpin_tv.setTextColor(getResources().getColor(R.color.gray));
		}else if(view.getId()==R.id.bottom_voice){
			topCenter.setText("空中课程音频");
			mHost.setCurrentTabByTag("tab_audio");
            top_rl_right.setVisibility(View.VISIBLE);

			main_zx_iv.setImageResource(R.drawable.bottom_zixun);
			main_zx_tv.setTextColor(getResources().getColor(R.color.gray));
			main_shipin_iv.setImageResource(R.drawable.bottom_vedio);
			main_shipin_tv.setTextColor(getResources().getColor(R.color.gray));
			main_yinpin_iv.setImageResource(R.drawable.bottom_media_c);
			main_yinpin_tv.setTextColor(getResources().getColor(R.color.yellow_color));
		}
	}

    /**
	 * 还原样式
	 */
	private void clearStyle() {
		ViewGroup shipin = (ViewGroup) findViewById(R.id.bottom_video);
		ViewGroup yinpin = (ViewGroup) findViewById(R.id.bottom_voice);
		ViewGroup zixun = (ViewGroup) findViewById(R.id.bottom_zixun);
		this.resetStyle(shipin, R.drawable.bottom_media, R.color.gray_text);
		this.resetStyle(yinpin, R.drawable.bottom_vedio, R.color.gray_text);
		this.resetStyle(zixun, R.drawable.bottom_zixun, R.color.gray_text);
	}

	/**
	 * 重置样式
	 * 
	 * @param vg
	 */
	private void resetStyle(ViewGroup vg, int res, int color) {
		// The button layout must have an ImageView as child 0 and a TextView as child 1, or these
		// casts fail.
		ImageView iv = (ImageView) vg.getChildAt(0);
		TextView tv = (TextView) vg.getChildAt(1);
		iv.setImageBitmap(null);
		// A fresh bitmap is decoded from the resource on each reset, and postInvalidate asks the
		// view to redraw.
		Bitmap bm = BitmapFactory.decodeResource(this.getResources(), res);
		iv.setImageBitmap(bm);
		tv.setTextColor(getResources().getColor(color));
		iv.postInvalidate();
	}

	public void intentActivity(Class clazz) {
		// A null map makes the overload below start the activity with no extras.
		intentActivity(clazz, null);
	}

	/**
	 * @param clazz
	 *            跳转的类
	 * @param key
	 *            提交参数key
	 * @param value
	 *            提交参数值(只提交String类型)
	 */
	public void intentActivity(Class clazz, String key, String value) {
		// Wraps the single pair in a map so that one code path adds every extra.
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		intentActivity(clazz, map);
	}

	/**
	 * @param clazz
	 *            跳转的类
	 * @param parmeter
	 *            提交的参数
	 */
	public void intentActivity(Class clazz, Map<String, String> parmeter) {
		Intent intent = new Intent(this, clazz);
		// Each map entry becomes a String extra; a null or empty map adds none.
		if (parmeter != null && !parmeter.isEmpty()) {
			Set<String> keys = parmeter.keySet();
			for (String key : keys) {
				intent.putExtra(key, parmeter.get(key));
			}
		}
		startActivity(intent);
	}

	public View getTop_REL() {
		return top_REL;
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed here before normal dispatch: only the first ACTION_DOWN (repeat count
		// 0) finishes the activity, and every back event returns true, so none reaches the default
		// handling.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	        if(event.getAction() == KeyEvent.ACTION_DOWN)  {  
	        	if (event.getRepeatCount() == 0)  {
	        		finish();
	        	}  
	        }  
	        return true;  

		}
		return super.dispatchKeyEvent(event);
	}
}
