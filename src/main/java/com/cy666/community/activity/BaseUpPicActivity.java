/*
 * Base activity that starts the system camera with a fixed output file on external storage and
 * keeps that file's path in the `path` field. Subclasses can then read the photo when the result
 * comes back with request code TAKE_PICTURE.
 */
package com.cy666.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.cy666.model.Configs;

import java.io.File;
import java.util.List;

public class BaseUpPicActivity extends Activity
{
	public BaseUpPicActivity context;
	public static final int TAKE_PICTURE = 0;
	public String path = "";
	public List<String> imgList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
	};
	
	/** 拍照：相机把照片存到 path，结果以 TAKE_PICTURE 回来 */
	public void photo()
	{
		// The name is Configs.IMAGE plus the current milliseconds plus ".jpg", so shots taken in
		// different milliseconds get distinct files.
		File file = new File(Environment.getExternalStorageDirectory(), Configs.IMAGE + System.currentTimeMillis() + ".jpg");
		// The camera app writes straight to this file, so its parent directories must exist before
		// the intent is sent.
		file.getParentFile().mkdirs();
		// With EXTRA_OUTPUT set, the result intent need not carry the image, so this stored path
		// is how the result handler finds the photo.
		path = file.getPath();
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)), TAKE_PICTURE);
	}
}
