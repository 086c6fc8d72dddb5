/*
 * Offers every title in Configs.tagTitle as a colored grid cell to pick as hobbies, up to 7. The
 * constructor turns the incoming tags string into indices in listOld, and the grid adapter seeds
 * listSelect with them. Tapping a cell plays a scale animation and then toggles its index in
 * listSelect. The left button hands listSelect to the listener and closes only if it is nonempty;
 * the right button just closes.
 */
package com.cy666.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.cy666.activity.R;
import com.cy666.model.Configs;
import com.cy666.util.AnimUtils;
import com.cy666.util.CallbackAdapter;
import com.cy666.util.Util;

import java.util.HashSet;
import java.util.Set;

/**
 * 爱好特长 dialog
 */
public class TagDialog extends Dialog {

	private ChangeListener listener;
	private String tags;
	/**
	 * Both sets hold indices into Configs.tagTitle; listSelect is the live selection handed to the
	 * listener.
	 */
	private Set<Integer> listSelect, listOld;
	/**
	 * Cells cycle through these by position % 6, e.g. position 7 uses the second shape.
	 */
	private int[] colors = {
			R.drawable.community_tag1_circle_shape,
			R.drawable.community_tag2_circle_shape,
			R.drawable.community_tag3_circle_shape,
			R.drawable.community_tag4_circle_shape,
			R.drawable.community_tag5_circle_shape,
			R.drawable.community_tag6_circle_shape
	};

	/**
	 * 爱好特长 的dialog 对话框
	 * @param context 上下文
	 * @param tags 特长字符串
	 * @param listener 监听事件
	 */
	public TagDialog(Context context, String tags, ChangeListener listener) {
		super(context, R.style.CustomDialog);
		this.listener = listener;
		this.tags = tags;
		listSelect = new HashSet<Integer>();
		listOld = new HashSet<Integer>();
		// tags holds tag titles joined by "|_|". A single title with no separator is not parsed,
		// and titles not found in Configs.tagTitle are skipped. listOld holds indices into
		// Configs.tagTitle.
		if (!TextUtils.isEmpty(tags) && tags.contains("|_|")) {
			// The pipes are escaped because split takes a regex: "A|_|B" yields A and B.
			String[] split = tags.split("\\|_\\|");
			for (int i = 0; i < split.length; i++) {
				for (int j = 0; j < Configs.tagTitle.length; j++) {
					// The first matching title wins, so each split part adds at most one index.
					if (split[i].equals(Configs.tagTitle[j])) {
						listOld.add(j);
						break;
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_strongpoint_dialog);
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		setCanceledOnTouchOutside(true);
		GridView ncv_tags = (GridView) findViewById(R.id.ncv_tags);
		final TextView dialog_left = (TextView) findViewById(R.id.dialog_left);
		TextView dialog_right = (TextView) findViewById(R.id.dialog_right);
		GridAdapter adapter = new GridAdapter(getContext());
		ncv_tags.setAdapter(adapter);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == dialog_left) {
					// With no listener the confirm button does nothing, not even dismiss.
					if (listener != null) {
						int size = listSelect.size();
						if (size > 0) {
							listener.finish(listSelect);
							dismiss();
						} else {
							Util.show("请选择爱好特长！");
						}
					}
				} else {
					dismiss();
				}
			}
		};
		dialog_left.setOnClickListener(clickListener);
		dialog_right.setOnClickListener(clickListener);
	}

	class GridAdapter extends BaseAdapter {
		private Context context;

		public GridAdapter(Context context) {
			this.context = context;
			// Selection starts from the parsed tags only once this adapter is built in onCreate;
			// adding them again is harmless since listSelect is a set.
			listSelect.addAll(listOld);
		}

		@Override
		public int getCount() {
			return Configs.tagTitle.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		class ViewCache {
			private TextView tv_custom_tag, tv_tag_select;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			if (v == null) {
				ViewCache cache = new ViewCache();
				v = LayoutInflater.from(context).inflate(R.layout.item_strongpoint_dialog_item, null);
				cache.tv_custom_tag = (TextView) v.findViewById(R.id.tv_custom_tag);
				cache.tv_tag_select = (TextView) v.findViewById(R.id.tv_tag_select);
				v.setTag(cache);
			}
			final ViewCache cache = (ViewCache) v.getTag();
			// Each cell is a square a quarter of 260dp wide: if dpToPx(260f) gives 520, each side
			// is 130px.
			int width = Util.dpToPx(260f) / 4;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
			cache.tv_custom_tag.setLayoutParams(params);
			cache.tv_tag_select.setLayoutParams(params);
			cache.tv_custom_tag.setBackgroundResource(colors[position % 6]);
			cache.tv_custom_tag.setText(Configs.tagTitle[position]);

			// The select view's tag mirrors the state for the click handler, "" when selected and
			// null when not, and both are reset on each bind since rows are recycled.
			if (listSelect.contains(position)) {
				cache.tv_tag_select.setVisibility(View.VISIBLE);
				cache.tv_tag_select.setTag("");
			} else {
				cache.tv_tag_select.setVisibility(View.GONE);
				cache.tv_tag_select.setTag(null);
			}
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The toggle runs in the onComplete callback passed to runAnim, not directly
					// in the click.
					AnimUtils.runAnim(context, v, 2, R.anim.small_2_big, new CallbackAdapter<Animation>() {
						@Override
						public void onComplete(Animation t) {
							if (cache.tv_tag_select.getTag() == null) {
								// Cap check: with 7 chosen, tapping an unselected cell shows the
								// toast instead of adding it.
								if (listSelect.size() == 7) {
									Util.show("爱好特长数最多7个");
								} else {
									cache.tv_tag_select.setVisibility(View.VISIBLE);
									cache.tv_tag_select.setTag("");
									listSelect.add(position);
								}
							} else {
								cache.tv_tag_select.setVisibility(View.GONE);
								cache.tv_tag_select.setTag(null);
								// Set has only remove(Object), so position is boxed and that index
								// is removed.
								listSelect.remove(position);
							}
						}
					});
				}
			});
			return v;
		}

	}

	/**
	 * 当完成后 得到选择的列表
	 */
	public interface ChangeListener {
		/**
		 * Receives indices into Configs.tagTitle, not titles.
		 */
		public void finish(Set<Integer> listSelect);
	}

}
