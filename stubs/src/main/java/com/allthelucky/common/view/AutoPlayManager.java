/* Replacement for the allthelucky banner's AutoPlayManager (not served): turns an ImageIndicatorView's pages on a timer for a number of rounds. */
package com.allthelucky.common.view;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

public class AutoPlayManager {
	private final ImageIndicatorView indicatorView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean broadcastEnable;
	private int broadcastTimes;
	private long startMills;
	private long intevelMills;
	private int rounds;

	/** Shows the next page; coming back to the first page (or finding no pages) ends a round. */
	private final Runnable turn = new Runnable() {
		public void run() {
			ViewPager pager = indicatorView.getViewPager();
			PagerAdapter adapter = pager.getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			int next = count == 0 ? 0 : (pager.getCurrentItem() + 1) % count;
			if (count > 0) {
				pager.setCurrentItem(next, true);
			}
			if (next == 0 && ++rounds >= broadcastTimes) {
				return;
			}
			handler.postDelayed(this, intevelMills);
		}
	};

	public AutoPlayManager(ImageIndicatorView indicatorView) {
		this.indicatorView = indicatorView;
	}

	public void setBroadcastEnable(boolean enable) {
		broadcastEnable = enable;
	}

	/** Number of rounds through all pages. */
	public void setBroadCastTimes(int times) {
		broadcastTimes = times;
	}

	/** Delay before the first turn, then the time between turns. */
	public void setBroadcastTimeIntevel(long startMills, long intevelMills) {
		this.startMills = startMills;
		this.intevelMills = intevelMills;
	}

	public void loop() {
		handler.removeCallbacks(turn);
		if (broadcastEnable) {
			rounds = 0;
			handler.postDelayed(turn, startMills);
		}
	}
}
