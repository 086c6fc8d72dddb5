/*
 * Subclasses call setCutWH to choose a target size, showOptionsDialog to open the picker, and
 * override upLoadPicOther to act on the saved JPEG once onActivityResult has written it.
 */
package com.cy666.community.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.cy666.model.Configs;
import com.cy666.util.DialogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选一张图片（拍照或从相册）：setCutWH 给了宽高时裁成这个比例和大小，存为 Configs.HEAD_FILE，再交给 upLoadPicOther()。
 */
public class BaseUpImageActivity extends BaseUpPicActivity {
	/**
	 * Zero, the default, on either side skips cropping and keeps the full image.
	 */
	private int cutW, cutH;

	public void setCutWH(int w, int h) {
		cutW = w;
		cutH = h;
	}

	public void showOptionsDialog() {
		DialogUtil.ShowPictrueDialog(this, 0);
	}

	/** 图片已存为 Configs.HEAD_FILE */
	public void upLoadPicOther() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		// Anything other than a camera shot is read as a gallery result; only the first path in
		// drr is used and an empty list ends here.
		if (requestCode != TAKE_PICTURE) {
			if (data == null || data.getStringArrayListExtra("drr") == null || data.getStringArrayListExtra("drr").isEmpty())
				return;
			path = data.getStringArrayListExtra("drr").get(0);
		}
		Bitmap bm = BitmapFactory.decodeFile(path);
		if (bm == null)
			return;
		if (cutW > 0 && cutH > 0) {
			// Largest centred crop in the ratio cutW:cutH: a 1000x600 image with a 200x100 target
			// gives w = min(1000, 1200) = 1000 and h = 500, cut from (0, 50), then scaled to
			// 200x100.
			int w = Math.min(bm.getWidth(), bm.getHeight() * cutW / cutH);
			int h = w * cutH / cutW;
			bm = Bitmap.createBitmap(bm, (bm.getWidth() - w) / 2, (bm.getHeight() - h) / 2, w, h);
			bm = Bitmap.createScaledBitmap(bm, cutW, cutH, true);
		}
		File head = new File(Environment.getExternalStorageDirectory(), Configs.HEAD_FILE);
		head.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(head);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed write skips upLoadPicOther, so subclasses only hear about a fully written
			// file.
			return;
		}
		upLoadPicOther();
	}
}
