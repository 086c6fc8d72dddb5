package com.cy666.util;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/**
 * 统一页面管理: the open screens of the app.
 */
public class ActivityUtils {

	private static final AppManager appManager = new AppManager();

	public static AppManager getAppManager() {
		return appManager;
	}

	public static class AppManager {

		private final List<Activity> activities = new ArrayList<Activity>();

		public synchronized void addActivity(Activity activity) {
			if (!activities.contains(activity)) {
				activities.add(activity);
			}
		}

		/** Forgets the screen without finishing it (it is finishing itself). */
		public synchronized void finishActivity_NoFinsh(Activity activity) {
			activities.remove(activity);
		}

		/** Finishes every open screen. */
		public void finishAllActivity() {
			List<Activity> open;
			synchronized (this) {
				open = new ArrayList<Activity>(activities);
				activities.clear();
			}
			for (Activity activity : open) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}
}
