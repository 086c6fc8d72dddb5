/*
 * Shows each album in the list as a row with its cover image, name, visibility label and creation
 * time. A tap opens SetPhotoDetailActivity with the album and the isMyself flag. A long press asks
 * for confirmation and then sends a delete request. When the server answers with code "200", the
 * album is removed from the shared list and the rows are redrawn. Rows reuse inflated views
 * through a ViewCache stored in the view tag.
 */
package com.cy666.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy666.activity.R;
import com.cy666.activity.account.CustomDialog;
import com.cy666.community.SetPhotoDetailActivity;
import com.cy666.model.AlbumsInfo;
import com.cy666.model.UserData;
import com.cy666.net.NewWebAPI;
import com.cy666.net.Web;
import com.cy666.net.WebRequestCallBack;
import com.cy666.util.AnimeUtil;
import com.cy666.util.JsonUtil;
import com.cy666.util.Util;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AlbumsAdapter extends NewBaseAdapter {

	private boolean isMyFriend;
	private boolean isMyself;

	public AlbumsAdapter(Context c, List list) {
		super(c, list);
	}

	public boolean isMyFriend() {
		return isMyFriend;
	}

	public void setMyFriend(boolean isMyFriend) {
		this.isMyFriend = isMyFriend;
	}

	public boolean isMyself() {
		return isMyself;
	}

	public void setMyself(boolean isMyself) {
		this.isMyself = isMyself;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; the ViewCache in its tag lets
		// later binds skip the findViewById lookups.
		if (v == null) {
			ViewCache cache = new ViewCache();
			v = inflater.inflate(R.layout.item_details_community_record_message_item, null);
			cache.iv_message = (ImageView) v.findViewById(R.id.iv_message);
			cache.tv_unread = (TextView) v.findViewById(R.id.tv_unread);
			cache.tv_message_name = (TextView) v.findViewById(R.id.tv_message_name);
			cache.tv_message_time = (TextView) v.findViewById(R.id.tv_message_time);
			cache.tv_message_message = (TextView) v.findViewById(R.id.tv_message_message);
			v.setTag(cache);
		}
		ViewCache cache = (ViewCache) v.getTag();
		// The base list is untyped, so each element must be an AlbumsInfo for this cast to
		// succeed.
		final AlbumsInfo info = (AlbumsInfo) list.get(position);
		final String name = info.getAlbumsName();
		final String time = info.getCreateTime();
		String userFace = info.getPicture();
		final String mode = info.getMode();
		// Long press asks whether to delete the album
		v.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The album name is the dialog title, the cancel action gets a null listener, and
				// only the confirm button runs deleteAlbums.
				CustomDialog dialog = new CustomDialog(name, "是否删除此相册？", context, "取消", "确定", null,
						new View.OnClickListener(){

							@Override
							public void onClick(View view) {
								deleteAlbums(info);
							}

						});
				dialog.show();
				// Returning true consumes the long press, so the row's click listener does not
				// also fire.
				return true;
			}
		});
		v.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// isMyself is read from the adapter field when the tap happens, so a later
				// setMyself call takes effect without rebinding.
				Util.showIntent(context, SetPhotoDetailActivity.class, new String[]{"info", "isMyself"}, new Serializable[]{info, isMyself});
			}
		});
		// Album rows never show the unread badge.
		cache.tv_unread.setVisibility(View.GONE);

		AnimeUtil.getImageLoad().displayImage(
				"http://" + Web.imgServer + userFace.replace("fm_", ""), cache.iv_message, AnimeUtil.getImageRectOption());
		cache.tv_message_name.setText(name);
		String message = "";
		// Modes "0", "1" and "2" map to everyone, friends-only and only-me labels; any other value
		// leaves the text empty.
		if(mode.equals("0"))
		{
			message = "所有人可见";
		} else if(mode.equals("1"))
		{
			message = "好友可见";
		} else if(mode.equals("2"))
		{
			message = "仅自己可见";
		}
		cache.tv_message_message.setText(message);
		// The time view is made visible again because a recycled row may have hidden it for an
		// album without a time.
		cache.tv_message_time.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(time))
			cache.tv_message_time.setText(time);
		else
			cache.tv_message_time.setVisibility(View.GONE);
		return v;
	}
	private void deleteAlbums(final AlbumsInfo info)
	{
		// The request carries the album id together with the current user's id and MD5 password.
		NewWebAPI.getNewInstance().deleteAlbums(info.getId(), UserData.getUser().getUserId(), UserData.getUser().getMd5Pwd(), new WebRequestCallBack()
		{
			@Override
			public void success(Object result)
			{
				super.success(result);
				Map<String, String> map = JsonUtil.getNewApiJson(result.toString());
				String message = map.get("message");
				if(!TextUtils.isEmpty(message))
				{
					// The server message is shown whether or not the delete succeeded.
					Util.show(message);
				}
				if(map.get("code").equals("200"))
				{
					// The album is removed by object identity, and notifyDataSetChanged redraws
					// the list without it.
					list.remove(info);
					notifyDataSetChanged();
				}
			}
		});
	}
	class ViewCache {
		private ImageView iv_message;
		private TextView tv_unread, tv_message_name, tv_message_time,
				tv_message_message;
	}

}
