/*
 * Supplies a plain ListView to the pull base. Pull-down is allowed while the first row is visible,
 * and pull-up once the last visible position reaches the final row.
 */
package com.cy666.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private int timeId;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 记下上次刷新时间所用的编号；这个列表不显示刷新时间 */
	public void setTimeId(int timeId) {
		this.timeId = timeId;
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return refreshableView.getFirstVisiblePosition() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		return refreshableView.getLastVisiblePosition() >= refreshableView.getCount() - 1;
	}
}
