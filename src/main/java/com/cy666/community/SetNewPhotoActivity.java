/*
 * Creates a new photo album, or edits the one passed as the "info" extra, with a name, a
 * visibility mode and a cover picture. xUtils injects the layout, the views and the click and
 * radio handlers, then setView fills the form from info when editing. Saving uploads the chosen
 * cover first when one was picked, and only then calls createAlbums or updateAlbums with the
 * returned picture path. When editing without a new picture, it updates straight away with the
 * stored path. Each server call closes the screen on code 200.
 */
package com.cy666.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cy666.activity.R;
import com.cy666.community.activity.BaseUpImageActivity;
import com.cy666.model.AlbumsInfo;
import com.cy666.model.UserData;
import com.cy666.net.NewWebAPI;
import com.cy666.net.Web;
import com.cy666.net.WebRequestCallBack;
import com.cy666.util.AnimeUtil;
import com.cy666.util.JsonUtil;
import com.cy666.util.UpLoadPicUtil;
import com.cy666.util.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.io.File;
import java.util.Map;

@ContentView(R.layout.f_community_set_new_photo_activity)
public class SetNewPhotoActivity extends BaseUpImageActivity {
	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.top_screen)
	private TextView top_right;
	@ViewInject(R.id.top_rl_back)
	private View top_left;
	@ViewInject(R.id.top_center_iv)
	private ImageView iv_center;
	@ViewInject(R.id.iv_cover)
	private ImageView iv_cover;
	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.rg_visible)
	private RadioGroup rg_visible;
	/**
	 * Visibility mode sent to the server: 0, 1 or 2 as set by onCheckedChanged; it stays 0 until a
	 * radio button is checked.
	 */
	private int visible;
	private AlbumsInfo info;
	/**
	 * Set once a cover has been picked in this screen; decides whether saving uploads a picture
	 * first.
	 */
	private boolean isPic = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before setView, which uses the injected views.
		ViewUtils.inject(context);
		getIntentData();
		setView();
	}

	private void setView() {
		top_left.setVisibility(View.VISIBLE);
		top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_right.setVisibility(View.VISIBLE);
		if (info == null) {
			top_center.setText("新建相册");
			top_right.setText("保存");
		} else {
			top_center.setText(info.getAlbumsName());
			top_right.setText("保存");
			// A numeric stored mode is used as the index of the radio button to check; checking it
			// fires onCheckedChanged, which sets visible to match.
			if (!TextUtils.isEmpty(info.getMode()) && Util.isInt(info.getMode())) {
				((RadioButton) rg_visible.getChildAt(Integer.parseInt(info.getMode()))).setChecked(true);
			}
			et_name.setText(info.getAlbumsName());
			// The "fm_" marker is removed from the stored picture path before the cover is loaded
			// from Web.imgServer.
			AnimeUtil.getImageLoad().displayImage("http://" + Web.imgServer + info.getPicture().replace("fm_", ""),
					iv_cover, AnimeUtil.getImageOption());
		}
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent.hasExtra("info")) {
			info = (AlbumsInfo) intent.getSerializableExtra("info");
		}
	}

	@OnClick({ R.id.top_screen, R.id.iv_cover })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.top_screen:
			// A name is required in both modes, and a new album also needs a cover picked here.
			String name = et_name.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				Util.show("相册名不能为空！");
				return;
			}
			if (info == null) {
				if (!isPic) {
					Util.show("请选择相册封面！");
					return;
				}
			}
			// With a new cover the save continues in the upload callback, so the album call waits
			// for the uploaded picture path.
			if (isPic) {
				upLoadPictrue(name, visible + "");
				return;
			}
			if (info != null) {
				updateAlbums(name, visible + "", info.getPicture(), info.getId());
			}
			break;
		case R.id.iv_cover:
			showOptionsDialog();
			break;
		default:
			break;
		}

	}

	@Override
	public void upLoadPicOther() {
		super.upLoadPicOther();
		// Marks that a cover was picked and previews it at 120 by 120 dp from the fixed path where
		// the inherited picker saved it.
		isPic = true;
		File f = new File(Environment.getExternalStorageDirectory(), "yuanda/YdaCommunity/image/head.jpg");
		String picPath = f.getAbsolutePath();
		iv_cover.setImageBitmap(Util.getLocationThmub(picPath, Util.dpToPx(120), Util.dpToPx(120)));
	}

	@OnRadioGroupCheckedChange(R.id.rg_visible)
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_visible_all:
			visible = 0;
			break;
		case R.id.rb_visible_friend:
			visible = 1;
			break;
		case R.id.rb_visible_myself:
			visible = 2;
			break;
		default:
			break;
		}
	}

	/**
	 * Only a response with code "200" closes the screen; any message the server returns is shown
	 * either way, and requestEnd hides iv_center whatever the outcome.
	 */
	private void createAlbums(String name, String mode, String pictrue) {
		NewWebAPI.getNewInstance().createAlbums(name, mode, pictrue, UserData.getUser().getUserId(),
				UserData.getUser().getMd5Pwd(), new WebRequestCallBack() {

					@Override
					public void success(Object result) {
						super.success(result);
						Map<String, String> map = JsonUtil.getNewApiJson(result.toString());
						String message = map.get("message");
						if (!TextUtils.isEmpty(message)) {
							Util.show(message);
						}
						if (map.get("code").equals("200")) {
							finish();
						}
					}

					@Override
					public void requestEnd() {
						super.requestEnd();
						iv_center.setVisibility(View.GONE);
					}

				});
	}

	private void upLoadPictrue(final String name, final String mode) {
		File f = new File(Environment.getExternalStorageDirectory(), "yuanda/YdaCommunity/image/head.jpg");
		String picPath = f.getAbsolutePath();
		UpLoadPicUtil.uploadImageFromLocalFiles("upAlbumsPicturePhoto", null, UserData.getUser().getUserNo(),
				new String[] { picPath }, new UpLoadPicUtil.UpLoadPicCallBack() {
					@Override
					public void success(String result) {
						// The upload result has its "|_|" markers removed and is passed on as the
						// album picture path.
						if (result.contains("|_|"))
							result = result.replace("|_|", "");
						if (info == null) {
							createAlbums(name, mode, result);
						} else {
							updateAlbums(name, mode, result, info.getId());
						}
					}

					@Override
					public void fail() {
						Util.show("上传失败");
					}
				});
	}

	/**
	 * Same response handling as createAlbums, with id naming the album to change.
	 */
	private void updateAlbums(String name, String mode, String pictrue, String id) {
		NewWebAPI.getNewInstance().updateAlbums(name, mode, pictrue, id, UserData.getUser().getUserId(),
				UserData.getUser().getMd5Pwd(), new WebRequestCallBack() {
					@Override
					public void success(Object result) {
						super.success(result);
						Map<String, String> map = JsonUtil.getNewApiJson(result.toString());
						String message = map.get("message");
						if (!TextUtils.isEmpty(message)) {
							Util.show(message);
						}
						if (map.get("code").equals("200")) {
							finish();
						}
					}

					@Override
					public void requestEnd() {
						super.requestEnd();
						iv_center.setVisibility(View.GONE);
					}
				});
	}
}
