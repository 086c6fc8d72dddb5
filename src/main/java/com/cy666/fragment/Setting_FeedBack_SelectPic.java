/*
 * Each button starts a system activity for a result, and onActivityResult writes what comes back
 * into a fresh cache file before returning that file's path. A gallery pick is copied byte for
 * byte from its content URI; a camera shot comes from the intent's data extra and is re-encoded as
 * JPEG at quality 100. The cancel button closes the screen with no result.
 */
package com.cy666.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import com.cy666.activity.R;
import com.cy666.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择反馈截图：拍照（相机返回的图）或从相册选取，图片存为本地文件，路径作为 "photo_path" 返回。
 */
public class Setting_FeedBack_SelectPic extends Activity implements OnClickListener {
	private static final int takeCode = 1;
	private static final int pickCode = 2;
	private File photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_select_pic_layout);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A new timestamped name on every click, cancel included, so each pick writes its own
		// file.
		photo = new File(getCacheDir(), "feedback_" + System.currentTimeMillis() + ".jpg");
		switch (v.getId()) {
		case R.id.btn_take_photo:
			// No output location is given, so the camera app returns only a small bitmap in the
			// data extra.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), takeCode);
			break;
		case R.id.btn_pick_photo:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), pickCode);
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or gallery leaves this screen open for another try.
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			OutputStream out = new FileOutputStream(photo);
			if (pickCode == requestCode) {
				InputStream in = getContentResolver().openInputStream(data.getData());
				byte[] buffer = new byte[8192];
				// Copies in 8 KB chunks until read returns no more bytes.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				in.close();
			} else {
				((Bitmap) data.getExtras().get("data")).compress(CompressFormat.JPEG, 100, out);
			}
			out.close();
		} catch (IOException e) {
			Util.show("读取图片失败！", this);
			return;
		}
		// The caller reads the saved file from photo_path.
		setResult(RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
		finish();
	}
}
