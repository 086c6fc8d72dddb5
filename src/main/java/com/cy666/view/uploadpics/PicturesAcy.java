/*
 * Shows one album's photos in a grid for multi-select, previews the picks and returns them to the
 * caller. Paths chosen earlier arrive in the "drr" extra; onCreate moves those found in this album
 * into selectList, so drr keeps only picks from other albums. Grid taps toggle paths in selectList
 * under a 9-picture cap counted over both lists, and the preview label shows their combined size.
 * Preview opens a pager over both lists, and confirm merges selectList into drr and returns it as
 * the "drr" result.
 */
package com.cy666.view.uploadpics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cy666.activity.R;
import com.cy666.community.activity.BaseActivity;
import com.cy666.picviewpager.PicViewpagerPopup;
import com.cy666.util.AnimeUtil;
import com.cy666.util.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册里面显示的图片，多张选取后在此进行预览。
 */
@ContentView(R.layout.f_community_uploadpic_image_bucket)
public class PicturesAcy extends BaseActivity {
	@ViewInject(R.id.top_rl_back)
	private View top_left;// 返回

	@ViewInject(R.id.top)
	private View top;// 标题栏

	@ViewInject(R.id.top_center)
	private TextView top_center;// 标题

	/**
	 * Acts as the confirm button; its click merges and returns the selection.
	 */
	@ViewInject(R.id.top_screen)
	private TextView top_right;

	@ViewInject(R.id.tv_display)
	private TextView tv_display;// 预览

	private GridView gridView;
	// 所有的图片
	private List<PhotoItem> picturesList = new ArrayList<PhotoItem>();

	private ImageLoader imageLoader;// 图片加载器

	// 选中的图片
	private List<String> selectList = new ArrayList<String>();

	/** 查看器传过来的已经选过的图片 */
	public ArrayList<String> drr = new ArrayList<String>();

	/** 相册号 */
	private int numberAlbum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @ViewInject fields, so it must run before setView touches them.
		ViewUtils.inject(this);
		// Must precede the split below, which needs drr and numberAlbum already read.
		getIntentData();
		setView();
		imageLoader = ImageLoader.getInstance();
		// numberAlbum must be a valid index into the album list, else get throws.
		picturesList = AlbumUtil.getPhotoAlbum(PicturesAcy.this).get(numberAlbum).getBitList();
		// Example: drr [a, x] with album photos a and b leaves selectList [a] and drr [x].
		for (int i = 0; i < picturesList.size(); i++) {
			String path = picturesList.get(i).getPath();
			if (drr.contains(path)) {
				selectList.add(path);
				drr.remove(path);
			}
		}
		gridView = (GridView) findViewById(R.id.gridview_show);
		gridView.setAdapter(new ImageAdapter());
	}

	private void setView() {
		top_center.setText("相册");
		top_left.setVisibility(View.VISIBLE);
		top_right.setVisibility(View.VISIBLE);
		top_right.setText("确定");
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent.hasExtra("drr")) {
			ArrayList<String> drr1 = intent.getStringArrayListExtra("drr");
			drr.addAll(drr1);
		}
		if (getIntent().hasExtra("NumberAlbum")) {
			numberAlbum = getIntent().getIntExtra("NumberAlbum", 0);
		}
	}

	@OnClick({ R.id.tv_display, R.id.top_screen })
	public void click(View v) {
		switch (v.getId()) {
		// 预览按钮
		case R.id.tv_display:
			ArrayList<String> arrayList = new ArrayList<String>();
			for (int i = 0; i < selectList.size(); i++) {
				arrayList.add("file://" + selectList.get(i));
			}
			for (int i = 0; i < drr.size(); i++) {
				arrayList.add("file://" + drr.get(i));
			}
			if (arrayList.size() > 0) {
				PicViewpagerPopup pop = new PicViewpagerPopup(context, arrayList, 0, false, null);
				pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Refreshes the count after the viewer closes.
						tv_display.setText("预览（" + (drr.size() + selectList.size()) + "）");
					}
				});
			} else {
				Util.show("未选择图片");
			}
			break;
		// 确定按钮
		case R.id.top_screen:
			// Merges this album's picks back, so the result carries the full selection across
			// albums.
			drr.addAll(selectList);
			Intent intent = new Intent();
			// Uses the same key as the incoming extra, so the caller can pass the result straight
			// back in.
			intent.putStringArrayListExtra("drr", drr);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	public class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return picturesList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			imageLoader = AnimeUtil.getImageLoad();
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.f_community_uploadpic_item_image_grid, parent, false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.image);
				holder.clickView = (ImageView) convertView.findViewById(R.id.isselected);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The check mark is recomputed from selectList on every bind because a recycled row
			// still shows its previous position's state.
			if (selectList.contains(picturesList.get(position).getPath())) {
				holder.clickView.setVisibility(View.VISIBLE);
			} else {
				holder.clickView.setVisibility(View.GONE);
			}
			imageLoader.displayImage("file://" + picturesList.get(position).getPath(), holder.imageView,
					AnimeUtil.getImageViewPagerOption());
			// The listener is replaced on each bind so it toggles the current position, and it
			// reads the mark's visibility as the selected state.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.clickView.getVisibility() == View.GONE) {
						// The cap counts picks from all albums: with 3 in drr and 6 here, tapping
						// a tenth picture shows the toast.
						if ((selectList.size() + drr.size()) >= 9) {
							Util.show("选择图片不能超过9张");
						} else {
							holder.clickView.setVisibility(View.VISIBLE);
							selectList.add(picturesList.get(position).getPath());
							tv_display.setText("预览（" + (drr.size() + selectList.size()) + "）");
						}
					} else {
						holder.clickView.setVisibility(View.GONE);
						selectList.remove(picturesList.get(position).getPath());
						tv_display.setText("预览（" + (drr.size() + selectList.size()) + "）");
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			ImageView clickView;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The label shows the total, e.g. 2 picks elsewhere plus 1 here gives 预览（3）.
		tv_display.setText("预览（" + (drr.size() + selectList.size()) + "）");
	}
}
