/*
 * Builds a focusable full-screen popup around a ViewPager and shows it at once over the activity's
 * decor view. The adapter reads urls live, so removing an entry and calling notifyDataSetChanged
 * is enough to update the pages. The optional delete button removes the current position from urls
 * and selected together, so the two lists must have the same length and be aligned by index.
 */
package com.cy666.picviewpager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cy666.activity.R;
import com.cy666.util.AnimeUtil;

import java.util.List;

/**
 * 全屏翻看图片，创建即显示，点图片关闭。urls 是网络地址（net 为 true）或 "file://" 本地图片；
 * 给了 selected（与 urls 一一对应的已选图片）时可以“删除”，从两个列表中去掉当前这张。
 */
public class PicViewpagerPopup extends PopupWindow {

	public PicViewpagerPopup(Context context, final List<String> urls, int index, boolean net,
			final List<String> selected) {
		super(LayoutInflater.from(context).inflate(R.layout.f_custom_picview_pager, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		final ViewPager pager = (ViewPager) getContentView().findViewById(R.id.view_pager);
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return urls.size();
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(container.getContext());
				AnimeUtil.getImageLoad().displayImage(urls.get(position), iv, AnimeUtil.getImageViewPagerOption());
				iv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dismiss();
					}
				});
				container.addView(iv);
				return iv;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager destroy and rebuild every page after
				// notifyDataSetChanged, so a deleted picture does not stay on screen.
				return POSITION_NONE;
			}
		});
		pager.setCurrentItem(index);
		View delete = getContentView().findViewById(R.id.tv_delete);
		delete.setVisibility(selected == null ? View.GONE : View.VISIBLE);
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int i = pager.getCurrentItem();
				urls.remove(i);
				// Example: with three pictures and index 1 showing, delete removes element 1 from
				// both lists and the pager then has two pages.
				selected.remove(i);
				if (urls.isEmpty())
					dismiss();
				else
					pager.getAdapter().notifyDataSetChanged();
			}
		});
		// context must be an Activity, since it is cast here to reach the window.
		showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
}
