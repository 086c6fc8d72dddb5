/*
 * The pinned header is a separate view, not a list child: setPinnedHeaderView stores it, onMeasure
 * and onLayout size and place it, and dispatchDraw paints it over the rows while headerVisible is
 * set. configureHeaderView runs on every layout and can also be called on scroll; it asks the
 * unwrapped adapter for a state and moves the header to match. Touches over a visible header are
 * taken from the list and reported as taps.
 */
package com.cy666.community;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cy666.activity.R;

/**
 * 顶部钉住一个头部的 ListView：列表的头部视图滚出后，由适配器决定钉住的头部隐藏（0）、显示（1）或被顶上去（2）；
 * 点钉住头部里的 tv_praise / tv_comment 交给 ShowCallBack（赞 / 评论）。
 */
public class PinnedHeaderListView extends ListView {
	/**
	 * The list's adapter must implement this, or configureHeaderView fails on its cast.
	 */
	public interface PinnedHeaderAdapter {
		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	private View header;
	/**
	 * Set only by configureHeaderView; drawing and touch handling both key off it.
	 */
	private boolean headerVisible;
	private ShowCallBack showCallBack;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShowCallBack(ShowCallBack showCallBack) {
		this.showCallBack = showCallBack;
	}

	public void setPinnedHeaderView(View view) {
		header = view;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The header is not a child, so it is measured by hand with the list's own specs.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (header != null)
			measureChild(header, widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (header != null) {
			// Resting position at the top; configureHeaderView may shift it right after.
			header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	public void configureHeaderView(int firstVisibleItem) {
		ListAdapter adapter = getAdapter();
		if (header == null || adapter == null)
			return;
		// Turns the first visible row into an adapter position; while list header views are on
		// screen this is negative, and the adapter receives that value.
		int position = firstVisibleItem - getHeaderViewsCount();
		// Unwraps the adapter the list builds once header views exist, so the cast below reaches
		// the caller's adapter.
		if (adapter instanceof HeaderViewListAdapter)
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		int state = ((PinnedHeaderAdapter) adapter).getPinnedHeaderState(position);
		headerVisible = state != 0;
		// Pushed state: with an 80-pixel header and the first row's bottom at 50, y = -30 and 30
		// pixels slide off the top; y is never positive.
		if (state == 2) {
			View first = getChildAt(0);
			int bottom = first == null ? header.getHeight() : first.getBottom();
			int y = Math.min(0, bottom - header.getHeight());
			header.layout(0, y, header.getMeasuredWidth(), header.getMeasuredHeight() + y);
		} else if (headerVisible && header.getTop() != 0) {
			header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible)
			drawChild(canvas, header, getDrawingTime());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Any gesture starting above the header's bottom while it shows is taken from the rows
		// underneath.
		return headerVisible && ev.getY() < header.getBottom() || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches below the header, or any touch while it is hidden, get normal list handling.
		if (!headerVisible || ev.getY() >= header.getBottom())
			return super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP && showCallBack != null) {
			View praise = header.findViewById(R.id.tv_praise);
			// The x span of tv_praise decides; any other point of the header counts as a comment
			// tap, and tv_praise must exist in the header layout.
			if (ev.getX() >= praise.getLeft() && ev.getX() < praise.getRight())
				showCallBack.queryByTag(ShowCallBack.TAG_ZAN);
			else
				showCallBack.queryByTag(ShowCallBack.TAG_PINGLUN);
		}
		// Header touches are all consumed, down and move included, so they never scroll the list.
		return true;
	}
}
