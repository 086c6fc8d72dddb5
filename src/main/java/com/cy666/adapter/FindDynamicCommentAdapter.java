/*
 * Feeds a PinnedHeaderListView on a dynamic's detail screen with either its comments or its praise
 * entries, switched by isPraise, under one header row that carries the comment and praise counts
 * as tabs. Every position belongs to a single section 0 that starts at position 0, so getView
 * shows the header only on the first row and getPinnedHeaderState never reports a pushed-up
 * header. When the list is empty, getCount still reports one row, which shows a loading view while
 * isLoad is true and an empty message after that. Taps on the two tabs call back into the owning
 * activity to rebuild the list and redraw the tab state.
 */
package com.cy666.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cy666.activity.R;
import com.cy666.community.FindDynamicDetailActivity;
import com.cy666.community.MessageBoardCommentModel;
import com.cy666.community.PinnedHeaderListView;
import com.cy666.community.UserMessageBoardPraise;
import com.cy666.model.UserMessageBoard;
import com.cy666.smilies.SmiliesUtilities;
import com.cy666.util.BitmapUtils;
import com.cy666.util.Util;

import java.util.List;

public class FindDynamicCommentAdapter extends NewBaseAdapter implements
		SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
	/**
	 * -1 means no position is held; getPinnedHeaderState reports the header as gone for the held
	 * position and clears the value otherwise.
	 */
	private int mLocationPosition = -1;
	private FindDynamicDetailActivity activity;
	private UserMessageBoard info;
	/**
	 * Chooses which entry type the rows hold: true means UserMessageBoardPraise entries and false
	 * means MessageBoardCommentModel entries. The list's contents must match this flag, or the
	 * casts in getView throw ClassCastException.
	 */
	private boolean isPraise = false;
	/**
	 * While true, an empty list shows the loading view; once false, the same empty list shows the
	 * empty message instead.
	 */
	private boolean isLoad = true;

	public FindDynamicCommentAdapter(Context context, List list,
			UserMessageBoard info, FindDynamicDetailActivity activity) {
		super(context, list);
		this.info = info;
		this.activity = activity;
	}

	public void setPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}

	public boolean isPraise() {
		return isPraise;
	}

	public boolean isLoad() {
		return isLoad;
	}

	public void setLoad(boolean isLoad) {
		this.isLoad = isLoad;
	}

	@Override
	public int getCount() {
		// An empty list still yields one row, so the header tabs and the loading or empty view
		// have a place to appear; getView skips data binding for that row.
		return list.size() == 0 ? 1 : list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewCache cache = null;

		// Always 0 here, because getCount is at least 1 and every valid position falls in section
		// 0.
		int section = getSectionForPosition(position);

		// Child views are looked up once per inflated row; recycled rows reuse the ViewCache
		// stored in their tag.
		if (convertView == null) {
			cache = new ViewCache();
			convertView = inflater.inflate(R.layout.item_details_find_dynam,
					null);
			cache.head = convertView.findViewById(R.id.comment_head);
			cache.tv_comment = (TextView) convertView
					.findViewById(R.id.tv_comment);
			cache.tv_praise = (TextView) convertView
					.findViewById(R.id.tv_praise);
			cache.comment_title = (TextView) convertView
					.findViewById(R.id.comment_title);
			cache.comment_time = (TextView) convertView
					.findViewById(R.id.comment_time);
			cache.comment_detail = (TextView) convertView
					.findViewById(R.id.comment_detail);
			cache.comment_exp = (TextView) convertView
					.findViewById(R.id.comment_exp);
			cache.message_board_user_face = (ImageView) convertView
					.findViewById(R.id.message_board_user_face);
			cache.ll_loading = convertView.findViewById(R.id.ll_loading);
			cache.message_board_list_item = convertView
					.findViewById(R.id.message_board_list_item);
			cache.tv_empty = (TextView) convertView.findViewById(R.id.tv_empty);
			convertView.setTag(cache);
		} else
			cache = (ViewCache) convertView.getTag();
		// Only the single placeholder row reaches this branch; isLoad decides between the loading
		// view and the empty text.
		if (list.size() == 0) {
			if (isLoad) {
				cache.message_board_list_item.setVisibility(View.GONE);
				cache.ll_loading.setVisibility(View.VISIBLE);
				cache.tv_empty.setVisibility(View.GONE);
			} else {
				cache.message_board_list_item.setVisibility(View.GONE);
				cache.ll_loading.setVisibility(View.GONE);
				cache.tv_empty.setVisibility(View.VISIBLE);
			}
		} else {
			cache.message_board_list_item.setVisibility(View.VISIBLE);
			cache.ll_loading.setVisibility(View.GONE);
			cache.tv_empty.setVisibility(View.GONE);
		}
		// The arrow drawable under a tab marks the active one. The other tab's drawables are
		// cleared explicitly because recycled rows keep their earlier state.
		if (isPraise) {
			cache.tv_praise.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					R.drawable.community_detail_comment_arrow);
			cache.tv_comment.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			cache.tv_empty.setText("暂无他人点赞...");
		} else {
			cache.tv_comment.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					R.drawable.community_detail_comment_arrow);
			cache.tv_praise.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			cache.tv_empty.setText("暂无他人评论...");
		}
		// Each tab click asks the activity to rebuild its list and redraw the tabs; the adapter
		// does not change isPraise itself.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_comment:
					activity.buildCommentList();
					activity.setCommentDrawables();
					break;
				case R.id.tv_praise:
					activity.buildPraiseList();
					activity.setPraiseDrawables();
					break;
				}
			}
		};

		// getPositionForSection(0) is 0, so only the first row shows the header with the counts
		// and the tab listeners; every other row hides it.
		if (getPositionForSection(section) == position) {
			cache.head.setVisibility(View.VISIBLE);
			cache.tv_comment.setText(info.getComments() + "评论");
			cache.tv_praise.setText(info.getPraise() + "赞");
			cache.tv_praise.setOnClickListener(clickListener);
			cache.tv_comment.setOnClickListener(clickListener);
		} else
			cache.head.setVisibility(View.GONE);

		// Skipped for the placeholder row, where position 0 has no entry to fetch.
		if (list.size() > 0)
			if (isPraise) {
				// Praise rows show the raw create time and hide the exp line. Comment rows format
				// the time through friendly_time and expand smilies in the message text.
				UserMessageBoardPraise praise = (UserMessageBoardPraise) list
						.get(position);
				cache.comment_title.setText(Util.getNo_pUserId(praise
						.getUserId()));
				cache.comment_time.setText(praise.getCreateTime());
				cache.comment_detail.setText(praise.getUserId() + "为其点了个赞");
				cache.comment_exp.setVisibility(View.GONE);
				BitmapUtils.loadBitmap(praise.getUserFace(),
						cache.message_board_user_face);
			} else {
				MessageBoardCommentModel data = (MessageBoardCommentModel) list
						.get(position);
				cache.comment_title.setText(Util.getNo_pUserId(data.getUserId()));
				cache.comment_time.setText(Util.friendly_time(data
						.getCreateTime()));
				cache.comment_detail.setText(SmiliesUtilities.getInstance()
						.replace(data.getMessage()));
				cache.comment_exp.setVisibility(View.VISIBLE);
				cache.comment_exp.setText(data.getExp2());
				BitmapUtils.loadBitmap(data.getUserFace(),
						cache.message_board_user_face);
			}

		return convertView;
	}

	class ViewCache {
		private View head;
		private TextView comment_title;
		private TextView comment_time;
		private TextView tv_comment;
		private TextView tv_praise;
		private ImageView message_board_user_face;
		private TextView comment_detail;
		private View ll_loading;
		private TextView comment_exp;
		private TextView tv_empty;
		private View message_board_list_item;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView can reposition its header, so other list views are ignored.
		// The adapter must be registered as the list's scroll listener for this method to run.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// 0: gone, 1: visible, 2: pushed up
		if (position < 0) {
			return 0;
		}

		// Returns gone (0) when position matches the held mLocationPosition; otherwise the held
		// value is cleared before the state is computed.
		if (mLocationPosition != -1 && mLocationPosition == position) {
			return 0;
		}
		mLocationPosition = -1;

		// The header should get pushed up if the top item shown
		// is the last item in its section.
		int section = getSectionForPosition(position);
		// With a single section, getPositionForSection(1) is -1, so state 2 is never returned. For
		// example, position 5 gives section 0 and next section -1, so the result is 1 (visible).
		int nextSectionPosition = getPositionForSection(section + 1);

		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			return 2;
		}

		return 1;

	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
	}

	@Override
	public Object[] getSections() {
		// No section labels are provided; only the mapping between positions and sections is used.
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// Section 0 starts at position 0; every other section index maps to -1, which the callers
		// above treat as no such section.
		if (section >= 0 && section < 1)
			return 0;

		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position from 0 to getCount()-1 maps to section 0; anything outside that range
		// maps to -1.
		if (position >= 0 && position < getCount()) {
			return 0;
		}
		return -1;
	}

}
