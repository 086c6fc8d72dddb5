/*
 * Wraps a child view built by the subclass and decides at finger release whether the gesture was a
 * pull-down or a pull-up. dispatchTouchEvent only observes events and always passes them on, so
 * the child keeps scrolling normally. Subclasses supply the child and the two readiness checks. A
 * single refreshing flag covers both directions and either complete method clears it.
 */
package com.cy666.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可下拉刷新、上拉加载的视图：在顶部往下拉过 60dp 时下拉刷新，在底部往上拉过 60dp 时加载更多
 * （要 setPullLoadEnabled(true) 且还有数据）。刷新期间不再触发，直到 on…RefreshComplete()。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected final T refreshableView;
	private OnRefreshListener<T> listener;
	private boolean pullLoadEnabled, hasMoreData = true, refreshing;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Called from this constructor before subclass fields are initialised, so implementations
		// must not rely on their own fields.
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

	public void onPullDownRefreshComplete() {
		refreshing = false;
	}

	public void onPullUpRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && listener != null && !refreshing) {
			// Distance in dp, positive when moving down: 200 px at density 2.0 gives 100, which is
			// past 60, so a pull-down refresh starts if the child is at its top.
			float pull = (ev.getY() - downY) / getResources().getDisplayMetrics().density;
			if (pull > 60 && isReadyForPullDown()) {
				refreshing = true;
				listener.onPullDownToRefresh(this);
			} else if (pull < -60 && pullLoadEnabled && hasMoreData && isReadyForPullUp()) {
				refreshing = true;
				listener.onPullUpToRefresh(this);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
