/*
 * Renders album photos (AlbumsInfo entries) as square cells four to a row, and the constructor's
 * type picks what a tap does. Type 0 opens a full-screen pager over every photo in the list,
 * starting at the tapped one, and a long press shows a confirm dialog. Type 1 opens the photo
 * detail activity or shows a notice, depending on the album's mode. Any other type leaves the
 * cells without listeners.
 */
package com.cy666.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cy666.activity.account.CustomDialog;
import com.cy666.community.SetPhotoDetailActivity;
import com.cy666.model.AlbumsInfo;
import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.net.Web;
import com.cy666.picviewpager.PicViewpagerPopup;
import com.cy666.util.AnimeUtil;
import com.cy666.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FindPhotoWallAdapter extends NewBaseAdapter {
	private AbsListView.LayoutParams params;
	private boolean isMyFriend;
	private int type;

	public boolean isMyFriend() {
		return isMyFriend;
	}

	public void setMyFriend(boolean isMyFriend) {
		this.isMyFriend = isMyFriend;
	}

	public FindPhotoWallAdapter(Context context, List list, int type) {
		super(context, list);
		this.type = type;
		// Same sizing as the images grid but split in four: (screen width - 30 dp) / 4 px per
		// side.
		int width = (Util.getScreenWidth() - Util.dpToPx(30.0F)) / 4;
		params = new AbsListView.LayoutParams(width, width);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rebuilt on every getView call so the pager sees the current list; this costs one pass
		// over the list for each row drawn.
		final List<String> listToString = listToStringArray(list);
		ImageView iv = new ImageView(context);
		final AlbumsInfo info = (AlbumsInfo) list.get(position);
		iv.setLayoutParams(params);
		// String.replace removes every occurrence of s_ from the path before the cell image loads;
		// the pager URLs built by listToStringArray keep the path as stored.
		AnimeUtil.getImageLoad().displayImage(
				"http://" + Web.imgServer
						+ info.getPicture().replace("s_", ""), iv,
				AnimeUtil.getImageOption());

		switch (type) {
		case 0:
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The popup receives the full URL list and the tapped index, so paging starts
					// on this photo.
					new PicViewpagerPopup(context, listToString, position,
							true, null);
				}
			});

			iv.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					new CustomDialog("照片墙", "是否去查看发布者信息？", context, "取消",
							"确定", null, new View.OnClickListener() {
								@Override
								public void onClick(View view) {

								}
							}).show();
					// Returning true consumes the long press, so no click follows it.
					return true;
				}
			});
			break;
		case 1:
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String mode = info.getMode();
					String userId = info.getUserId();

					// A null current user, or a user with a different id, leaves isMyself false.
					boolean isMyself = false;
					User user = UserData.getUser();
					if (user != null
							&& user.getUserIdNoEncodByUTF8().equals(userId)) {
						isMyself = true;
					}
					// Mode 0 passes whether the current user owns the photo, mode 1 always passes
					// true, mode 2 shows a notice instead, and any other value does nothing.
					if (mode.equals("0")) {

						Util.showIntent(context, SetPhotoDetailActivity.class,
								new String[] { "info", "isMyself" },
								new Serializable[] { info, isMyself });
					}
					if (mode.equals("1")) {
						Util.showIntent(context, SetPhotoDetailActivity.class,
								new String[] { "info", "isMyself" },
								new Serializable[] { info, true });
					}
					if (mode.equals("2")) {
						Util.show("此相册不对外公开！");
					}
				}
			});
			break;
		}

		return iv;
	}

	/**
	 * Maps each AlbumsInfo to its image URL in list order, so index i of the result matches
	 * adapter position i.
	 */
	private List<String> listToStringArray(List list) {
		List<String> strings = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			AlbumsInfo info = (AlbumsInfo) list.get(i);
			String picture = info.getPicture();
			String img = "http://" + Web.imgServer + picture;
			strings.add(img);
		}
		return strings;
	}
}
