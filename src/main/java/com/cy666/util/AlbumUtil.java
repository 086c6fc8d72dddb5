/*
 * Starts the picker screen for a result with request code 1, passing type and, only when non-null,
 * the drr list as an extra.
 */
package com.cy666.util;

import android.app.Activity;
import android.content.Intent;

import com.cy666.view.uploadpics.AlbumAcy;

import java.util.ArrayList;

/**
 * 打开设备相册选图（AlbumAcy）；选中的路径以 "drr" 回到 onActivityResult。
 */
public class AlbumUtil {
	/** 请求码，不是拍照的 0 */
	private static final int REQUEST_ALBUM = 1;

	public static void gotoAlbum(Activity activity, ArrayList<String> drr, int type) {
		Intent intent = new Intent(activity, AlbumAcy.class).putExtra("type", type);
		if (drr != null)
			intent.putStringArrayListExtra("drr", drr);
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}
}
