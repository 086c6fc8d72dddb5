package com.cy666.activity;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
