package com.cy666.app;

import android.app.Application;
import android.content.Context;

/**
 * The application; gives the shared helpers a context that outlives any screen.
 */
public class App extends Application {

	private static App app;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}

	public static Context getContext() {
		return app;
	}
}
