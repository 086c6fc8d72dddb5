/* Replacement for the allthelucky banner's ImageIndicatorView (not served): pages on a ViewPager with a row of dots, and item clicks. */
package com.allthelucky.common.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ImageIndicatorView extends RelativeLayout {
	/** Dots under the pages, as in a user guide. */
	public static final int INDICATE_USERGUIDE_STYLE = 1;

	public interface OnItemClickListener {
		void OnItemClick(View view, int position);
	}

	private final ViewPager viewPager;
	private final LinearLayout indicateLayout;
	private final List<View> viewList = new ArrayList<View>();
	private OnItemClickListener onItemClickListener;
	private int indicateStyle = INDICATE_USERGUIDE_STYLE;

	public ImageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		viewPager.setId(View.generateViewId());
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicateLayout = new LinearLayout(context);
		indicateLayout.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.bottomMargin = dip(6);
		addView(indicateLayout, lp);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = viewList.get(position);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				int i = viewList.indexOf(object);
				return i < 0 ? POSITION_NONE : i;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				refreshIndicateView();
			}
		});
	}

	/** Replaces the pages; a click on page i reports position i. */
	protected void setupLayoutByViews(List<View> views) {
		viewList.clear();
		for (int i = 0; i < views.size(); i++) {
			final int position = i;
			View page = views.get(i);
			page.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.OnItemClick(v, position);
					}
				}
			});
			viewList.add(page);
		}
		viewPager.getAdapter().notifyDataSetChanged();
		refreshIndicateView();
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setIndicateStyle(int style) {
		indicateStyle = style;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	/** Shows the first page; the dots follow the pages from then on. */
	public void show() {
		if (!viewList.isEmpty()) {
			viewPager.setCurrentItem(0, false);
		}
		refreshIndicateView();
	}

	private void refreshIndicateView() {
		indicateLayout.setVisibility(indicateStyle == INDICATE_USERGUIDE_STYLE ? VISIBLE : GONE);
		indicateLayout.removeAllViews();
		int size = dip(8);
		for (int i = 0; i < viewList.size(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == viewPager.getCurrentItem() ? 0xFFFFFFFF : 0xFF888888);
			View v = new View(getContext());
			v.setBackgroundDrawable(dot);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = lp.rightMargin = size / 2;
			indicateLayout.addView(v, lp);
		}
	}

	private int dip(int dip) {
		return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
	}
}
