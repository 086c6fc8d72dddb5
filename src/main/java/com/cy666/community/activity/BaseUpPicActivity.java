package com.cy666.community.activity;

import android.app.Activity;
import android.os.Bundle;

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
	
	public void photo()
	{
		
	}
}
