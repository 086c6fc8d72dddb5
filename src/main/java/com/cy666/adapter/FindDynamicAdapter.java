/*
 * Binds a list of UserMessageBoard posts to list rows in one of two modes: a mixed feed where each
 * row is one post, or a single-user feed whose first row is a profile header and whose later rows
 * show that user's posts shifted down by one. getView fills a recycled ViewCache holder, starts a
 * background load of the praising users' avatars, and wires the praise, comment, share, delete and
 * resend actions. praiseClick, getUserBackground and getUserInfoDataByUserId run network calls and
 * write their results into the holder. Delete and resend edit the shared list, and for unsent
 * posts the local DynamicInfo table, then call notifyDataSetChanged so the rows are rebuilt.
 */
package com.cy666.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cy666.activity.R;
import com.cy666.activity.account.CustomDialog;
import com.cy666.community.DynamicInfo;
import com.cy666.community.FindDynamicDetailActivity;
import com.cy666.community.UserMessageBoardPraise;
import com.cy666.fragment.BaseReceiverFragment;
import com.cy666.gridview.NoScrollGridView;
import com.cy666.model.CommunityUserInfo;
import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.model.UserMessageBoard;
import com.cy666.net.NewWebAPI;
import com.cy666.net.Web;
import com.cy666.net.WebRequestCallBack;
import com.cy666.picviewpager.PicViewpagerPopup;
import com.cy666.service.LocationService;
import com.cy666.smilies.SmiliesUtilities;
import com.cy666.task.IAsynTask;
import com.cy666.util.AnimeUtil;
import com.cy666.util.JsonUtil;
import com.cy666.util.Util;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The context, inflater and list used below are not declared here and come from NewBaseAdapter.
 */
public class FindDynamicAdapter extends NewBaseAdapter{
	private ImageLoader imageLoader;
	/**
	 * Fixed for the adapter's lifetime; true means row index equals list index, false reserves row
	 * 0 for the user header.
	 */
	private boolean isAll=true;//判断是全部动态还是朋友动态
	private List<String> list1 = new ArrayList<String>();
	private boolean isFriend = false;//判断是否是朋友的动态列表
	private BaseReceiverFragment fragment;
	private UserMessageBoard mb;
	/**
	 * The image loader is fetched once from AnimeUtil and reused for every row and avatar.
	 */
	public FindDynamicAdapter(Context context,List list, boolean isAll,UserMessageBoard userMessageBoard,BaseReceiverFragment fragment) {
		super(context, list);
		this.isAll = isAll;
		this.mb = userMessageBoard;
		this.fragment=fragment;
		this.list1 = list;
		this.imageLoader = AnimeUtil.getImageLoad();
	}
	@Override
	public int getCount() {
		// In user mode one extra row is added for the header only when there are posts, so 3 posts
		// give 4 rows; with an empty list the base count is used and no header row exists.
		if(isAll){
			return super.getCount();
		}else{
			if(list.size()>0){
				return list.size()+1;
			}else{
				return super.getCount();
			}
		}
		
	}
	
	
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewCache h;
		// Inflates the layout and looks up its views only once per new row; recycled rows get the
		// cached holder back from the tag.
		if(v == null){
			h = new ViewCache();
			v = inflater.inflate(R.layout.item_details_community_find_dynamic_item, null);
			h.csg_images = (NoScrollGridView)v.findViewById(R.id.csg_images);
			h.message_board_comment = (TextView)v.findViewById(R.id.message_board_comment);
			h.message_board_face = (ImageView)v.findViewById(R.id.message_board_face);
			h.message_board_forward = (ImageView)v.findViewById(R.id.message_board_forward);
			h.message_board_item = (LinearLayout)v.findViewById(R.id.message_board_item);
			h.message_board_message = (TextView)v.findViewById(R.id.message_board_message);
			h.message_board_praise = (TextView)v.findViewById(R.id.message_board_praise);
			h.message_board_priase_user = (LinearLayout)v.findViewById(R.id.message_board_priase_user);
			h.message_board_time = (TextView)v.findViewById(R.id.message_board_time);
			h.message_board_userId = (TextView)v.findViewById(R.id.message_board_userId);
			h.message_board_city = (TextView)v.findViewById(R.id.message_board_city);
			h.dynamic_user_head = v.findViewById(R.id.dynamic_user_head);
			h.message_user_face=(ImageView)v.findViewById(R.id.message_user_face);
			h.tv_role=(TextView)v.findViewById(R.id.tv_role);
			h.tv_flower=(TextView)v.findViewById(R.id.tv_flower);
			h.tv_sign=(TextView)v.findViewById(R.id.tv_sign);
			h.iv_user_bg=(ImageView)v.findViewById(R.id.iv_user_bg);
			h.move_to_rubblish = (ImageView)v.findViewById(R.id.move_to_rubblish);
			h.no_read = (TextView)v.findViewById(R.id.no_read);
			h.tv_at_top = (TextView)v.findViewById(R.id.tv_at_top);
			v.setTag(h);
		}else{
			h = (ViewCache)v.getTag();
		}
		// Maps the row to a list index: in user mode rows 0 and 1 both read post 0, and row k
		// reads post k-1, so row 3 shows post 2.
		final int pos;
		if(isAll){//全部动态:隐藏用户头部,显示动态条目
			pos = position;
			h.dynamic_user_head.setVisibility(View.GONE);
			h.message_board_item.setVisibility(View.VISIBLE);
		}else{
			if(position==0){//私信首条:显示用户头部,隐藏动态条目
				pos = 0;
				h.dynamic_user_head.setVisibility(View.VISIBLE);
				h.message_board_item.setVisibility(View.GONE);
			}else{//私信其余条目:隐藏用户头部,显示动态条目
				pos = position-1;
				h.dynamic_user_head.setVisibility(View.GONE);
				h.message_board_item.setVisibility(View.VISIBLE);	
			}
		}
		// On the header row this post is used only for its userId and face; its item views are
		// filled below but stay hidden.
		final UserMessageBoard umb = (UserMessageBoard) list.get(pos);
		if(!isAll){//私信
			if(position==0){
				getUserBackground(umb.getUserId(), h.iv_user_bg);
				// The profile request sends the logged-in user's id and password, so it is skipped
				// when nobody is logged in.
				if(UserData.getUser()!=null)
					getUserInfoDataByUserId(umb.getUserId(), h);
				this.imageLoader.displayImage(umb.getUserFace(),h.message_user_face, AnimeUtil.getImageRoundOption());
			}
		}
		
		this.imageLoader.displayImage(umb.getUserFace(),h.message_board_face, AnimeUtil.getImageRoundOption());
		// The display name falls back from the remark to the nickname and then to the id formatted
		// by Util.getNo_pUserId.
		String name = umb.getUserRemark();
		if(TextUtils.isEmpty(name)){
			name = umb.getNickName();
			if(TextUtils.isEmpty(name)){//若网名也为空,显示ID
				name = Util.getNo_pUserId(umb.getUserId());
			}
		}
		h.message_board_userId.setText(Util.getMood_No_pUserId(name));
		// Expects a non-null count string; any value other than "0" shows the badge, so "3"
		// becomes "3条未读评论".
		if(!umb.getNoRead().equals("0")){
			h.no_read.setVisibility(View.VISIBLE);
			h.no_read.setText(umb.getNoRead()+"条未读评论");
		}else{
			h.no_read.setVisibility(View.GONE);
		}
		//来自哪里
		String come="来自";
		// The literal text "null" is treated like a missing city, so the label falls back to 互动社区.
		if(!TextUtils.isEmpty(umb.getCity())&&!umb.getCity().equals("null")){
			come+=umb.getCity();
		}else{
			come+="互动社区";
		}
		h.message_board_city.setText(come);
		
		String time = Util.friendly_time(umb.getCreateTime());
		h.message_board_time.setText(time);
		// Two tabs indent the first line, and the text then passes through
		// SmiliesUtilities.replace before display.
		String content = "\t\t"+umb.getContent();
		h.message_board_message.setText(SmiliesUtilities.getInstance().replace(content));
		if(Util.isNull(umb.getFiles())){
			h.csg_images.setVisibility(View.GONE);
		}else{
			// Files are one string with entries separated by "|,|"; the pipes are escaped for the
			// regex, and every "mood_" is removed for the grid, so "a/mood_1.jpg|,|b/mood_2.jpg"
			// becomes "a/1.jpg" and "b/2.jpg".
			String[] files = umb.getFiles().split("\\|,\\|");
			List<String> urls = new  ArrayList<String>(); 
			for(int i=0;i<files.length;i++){
				String newUrl=files[i];
				if(files[i].contains("mood_")){
					newUrl=files[i].replace("mood_", "");
				}
				urls.add(newUrl);
			}
			if(urls.size()>=1){
				FindDynamicImagesAdapter adapter = new FindDynamicImagesAdapter(context,urls);
				h.csg_images.setAdapter(adapter);
				h.csg_images.setVisibility(View.VISIBLE);
				h.csg_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// The popup gets the raw entries with "mood_" kept, unlike the grid
						// thumbnails, and opens at the tapped cell's index.
						String[] files = umb.getFiles().split("\\|,\\|");
						final	ArrayList<String> l= new ArrayList<String>();
						for(int i=0;i<files.length;i++){
							l.add(files[i]);
						}
						new PicViewpagerPopup(context, l, position, true, null);
					}
				});
			}
		}
		h.message_board_praise.setText(umb.getPraise());
		h.message_board_comment.setText(umb.getComments());
		// The trash icon is shown only when the post's userId equals the logged-in user's
		// unencoded id.
		if(UserData.getUser()!=null&&umb.getUserId().equals(UserData.getUser().getUserIdNoEncodByUTF8())){
			h.move_to_rubblish.setVisibility(View.VISIBLE);
		}else{
			h.move_to_rubblish.setVisibility(View.GONE);
		}
		//获取点赞的用户信息
		h.message_board_priase_user.setTag(umb);
		Util.asynTask(new IAsynTask(){
			public void updateUI(Serializable runData) {
				// The row was reused for another post before the reply arrived, so this stale
				// result is dropped.
				if(h.message_board_priase_user.getTag()!=umb)
					return;
				HashMap<String, List<UserMessageBoardPraise>> map = (HashMap<String, List<UserMessageBoardPraise>>) runData;
				List<UserMessageBoardPraise> list = map.get("list");
				//最多显示5个
				int size;
				// One 35dp square LayoutParams with a 5dp right margin is shared by all avatars in
				// the row.
				LinearLayout.LayoutParams praiseLP = new LinearLayout.LayoutParams(Util.dpToPx(35), Util.dpToPx(35));
				// Removes avatars left from an earlier binding of this recycled row before adding
				// new ones.
				h.message_board_priase_user.removeAllViews();
				// Caps the avatars at five even if the reply has more, so 7 entries show 5.
				if(list.size()>5){
					size=5;
				}else{
					size=list.size();
				}
				for (int i=0;i<size;i++) {
					UserMessageBoardPraise ump = list.get(i);
					ImageView img = new ImageView(context);
					praiseLP.setMargins(0, 0, Util.dpToPx(5), 0);
					img.setLayoutParams(praiseLP);
					img.setAdjustViewBounds(true);
					imageLoader.displayImage(ump.getUserFace(), img, AnimeUtil.getImageRoundOption());
					h.message_board_priase_user.addView(img);
				}
			}

			public Serializable run() {
				// Asks for the first page of at most five praise entries and wraps the list in a
				// HashMap under "list" so it can be passed to updateUI as a Serializable.
				Web web = new Web("/getUserMessageBoardPraise", "id="+umb.getId()+"&page=1&size=5");
				List<UserMessageBoardPraise> list = web.getList(UserMessageBoardPraise.class);
				HashMap<String, List<UserMessageBoardPraise>> map = new HashMap<String, List<UserMessageBoardPraise>>();
				map.put("list", list);
				return map;
			}
		});
		Drawable praise;
		// State "1" shows the pink praised icon; any other value shows the plain one.
		if("1".equals(umb.getPraiseState()))
			praise = context.getResources().getDrawable(R.drawable.community_dynamic_praise_pink);
		else
			praise = context.getResources().getDrawable(R.drawable.community_dynamic_praise);
		
		// setCompoundDrawables draws nothing unless bounds are set, so they are set from the
		// drawable's minimum size.
		praise.setBounds(0, 0, praise.getMinimumWidth(), praise.getMinimumHeight());
		h.message_board_praise.setCompoundDrawables(null, null, praise, null);
		
		// One listener serves five views: it plays the small_2_big animation on the tapped view
		// and acts on its id only when the animation ends; the face view has no case, so tapping
		// it only animates.
		View.OnClickListener clickListener = new View.OnClickListener() {
			public void onClick(final View v) {
				AnimeUtil.startAnimation(context, v, R.anim.small_2_big, new AnimeUtil.OnAnimEnd() {
					@Override
					public void start(){}
					@Override
					public void repeat(){}
					@Override
					public void end() {
						switch(v.getId()){
						case R.id.message_board_praise :
							// Posts without a server id cannot be praised or shared, so the tap is
							// ignored.
							if(!TextUtils.isEmpty(umb.getId())){
								praiseClick(v, h, umb);
							}
							break;
						case R.id.message_board_comment :
							//评论.
							Util.showIntent(context, FindDynamicDetailActivity.class,new String[]{"info"}, new Serializable[]{umb});
							break;
						case R.id.message_board_forward :
							if(!TextUtils.isEmpty(umb.getId())){
								//转发.
								fenxiangClick(umb);
							}
							break;
						case R.id.move_to_rubblish:
							//发送失败的动态,点击为重发和删除
							if(!"fail".equals(h.move_to_rubblish.getTag())){
								new CustomDialog("删除", "是否删除此条动态？",context, "取消", "确定", null, new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										User user=UserData.getUser();
										// Deletes with the user's credentials; a reply whose JSON
										// code is "200" counts as success, otherwise any message
										// is shown.
										NewWebAPI.getNewInstance().deleteMood(user.getUserId(), user.getMd5Pwd(), umb.getId(), new WebRequestCallBack(){
											@Override
											public void success(Object result) {
												super.success(result);
									       			Map<String, String> map=JsonUtil.getNewApiJson(result.toString());
									    			String code=map.get("code");
									    			String message=map.get("message");
									    			if(code.equals("200")){//删除成功
									    				Util.show("删除成功！");
									    				// Removes by the row position captured at bind time,
									    				// subtracting the header row in user mode, so row 4
									    				// removes list index 3.
									    				if(isAll)
									    					list.remove(position);
									    				else
									    					list.remove(position-1);
									    				notifyDataSetChanged();
									    			}else{
									    				if(!TextUtils.isEmpty(message)){
									    					Util.show(message);
									    				}
									    			}
											}});
									}
								}).show();
							}else{
								// The left button ("删除") discards the unsent post; the right one
								// ("重发") sends it again.
								new CustomDialog("重发", "是否重发此条动态？",context, "删除", "重发",new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										try {
											//删除数据库
											DbUtils db = DbUtils.create(context);
											// Removes the local DynamicInfo record with this id,
											// then removes the post from the list by object rather
											// than by index.
											db.delete(DynamicInfo.class, WhereBuilder.b("id", "=", umb.getId()));
											//移除条目
											list.remove(umb);
											notifyDataSetChanged();
										} catch (DbException e) {
											e.printStackTrace();
										}
									}
								},new View.OnClickListener() {
									
									@Override
									public void onClick(View view) {
										try {
											//数据库找到对应的动态
											DbUtils db = DbUtils.create(context);
											DynamicInfo	dynamic_info = db.findFirst(Selector.from(DynamicInfo.class)
														.where("id", "=", umb.getId()));
											// Nothing happens if no local record matches this id.
											if(dynamic_info!=null){
												//移除条目
												list.remove(umb);
												// The record is marked as sending and saved before
												// fragment.send, so the next bind shows the loading
												// animation for it.
												dynamic_info.setSend_type(DynamicInfo.type_sending);
												db.update(dynamic_info);
												//重发动态
												if(fragment!=null)fragment.send(dynamic_info);
												notifyDataSetChanged();
											}
										} catch (DbException e) {
											e.printStackTrace();
										}
									}
								}).show();
							}
							break;
						}
					}
				});
			}
		};
		//清除标记
		h.move_to_rubblish.setTag(null);
		h.message_board_praise.setOnClickListener(clickListener);
		h.message_board_comment.setOnClickListener(clickListener);
		h.message_board_forward.setOnClickListener(clickListener);
		h.message_board_face.setOnClickListener(clickListener);
		h.move_to_rubblish.setOnClickListener(clickListener);
		// Resets the icon for recycled rows whose send type matches none of the cases below.
		h.move_to_rubblish.setImageResource(R.drawable.delete_rubbsih);
		if(umb.getSend_type()==DynamicInfo.type_sending){
			// This resource must be an animation list for the cast to AnimationDrawable to work;
			// the click listener is removed so the post cannot be deleted or resent while sending.
			h.move_to_rubblish.setImageResource(R.anim.community_animation_loading);
			((AnimationDrawable)h.move_to_rubblish.getDrawable()).start();
			h.move_to_rubblish.setOnClickListener(null);
		}else if(umb.getSend_type()==DynamicInfo.type_finish){
			h.move_to_rubblish.setImageResource(R.drawable.delete_rubbsih);
			h.move_to_rubblish.setTag("finish");
		}else if(umb.getSend_type()==DynamicInfo.type_fail){
			h.move_to_rubblish.setImageResource(R.drawable.community_friends_chat_fail);
			h.move_to_rubblish.setTag("fail");
		}
		// Tapping the item opens the detail screen with the post as the "info" extra, as the
		// comment button does.
		h.message_board_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.showIntent(context, FindDynamicDetailActivity.class,new String[]{"info"}, new Serializable[]{umb});
			}
		});
		// A long press on the text opens a dialog offering copy and forward.
		h.message_board_message.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				final Dialog dialog=new Dialog(context, R.style.FullHeightDialog);
				dialog.setContentView(R.layout.f_details_community_find_transmit);
				TextView tv_copy=(TextView)dialog.findViewById(R.id.tv_community_item_copy);
				TextView tv_zz=(TextView)dialog.findViewById(R.id.tv_community_item_zhuanzan);
				tv_copy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//复制
						ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						// Copies the displayed text, so it keeps the two leading tabs added above.
						cmb.setText(h.message_board_message.getText().toString());
						dialog.dismiss();
						Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
					}
				});
				tv_zz.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//转发
						String text = umb.getContent();
				    	// For forwarding, a fixed image-host prefix is stripped from each file
				    	// entry and the "|,|" separator is replaced by "*|-_-|*" before the list
				    	// is posted as files.
				    	String newFilesUrl = (Util.isNull(umb.getFiles())?"":umb.getFiles()).replaceAll("http://img.mood-images.example//", "").replaceAll("\\|,\\|","*|-_-|*");
				    	LogUtils.e("xxxxxxxxxxxxxx:"+newFilesUrl+"xxxxxxxxxxxxxx");
				    	String city = "";
				    	String lat="";
				    	String lon="";
						//定位城市
						String province = LocationService.getProvince();
						String ci = LocationService.getCity();
						// The city is sent only when both province and city are known; latitude
						// and longitude stay empty strings when no location is available.
						if(!Util.isNull(province) && !Util.isNull(ci))
							city = Util.get(province + ci);
						//定位地点
						if(LocationService.getLocationLatlng()!=null){
							lat=""+LocationService.getLocationLatlng().latitude;
							lon=""+LocationService.getLocationLatlng().longitude;
						}
						// Copied into final locals so the anonymous task can read them.
						final String fLat=lat,fLon=lon,address = city;
						dialog.cancel();
						dialog.dismiss();
						Util.asynTask(context, "转发中...", new IAsynTask(){
							public Serializable run() {
								// Posts the content again as a new board message of the logged-in
								// user with forward=-1, encoding message and files through
								// Util.get.
								Web web = new Web("/addUserMessageBoard", "userId="+UserData.getUser().getUserId()+"&userPaw="+UserData.getUser().getMd5Pwd()+"&message="+Util.get(text)+"&files="+Util.get(newFilesUrl)+"&forward=-1&city="+address+"&lat="+fLat+"&lon="+fLon);
								return web.getPlan();
							}
							@Override
							public void updateUI(Serializable runData) {
								LogUtils.e("========="+runData+"=========");
								// Success is detected by the reply text containing "success"; the
								// "com_dynamic_flush" broadcast then lets listeners reload, while
								// any other reply is shown as is.
								if((runData+"").contains("success")){
									Util.show("转发成功！");
									context.sendBroadcast(new Intent("com_dynamic_flush"));
								}else{
									Util.show(runData+"");
								}
							}
						});
					}
				});
				dialog.show();
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		return v;
	}
	
	//点赞
	private void praiseClick(final View view, final ViewCache holder, final UserMessageBoard umb){
		view.setEnabled(false);
		final User user = UserData.getUser();
		Util.asynTask(new IAsynTask(){
			public void updateUI(Serializable runData) {
				view.setEnabled(true);
				if(runData == null){
					Util.show("网络错误，请重试！");
				}else{
					Drawable praise;
					if(("success:已赞").equals(runData+"")){
						praise = context.getResources().getDrawable(R.drawable.community_dynamic_praise_pink);
						umb.setPraise(String.valueOf(Util.getInt(umb.getPraise())+1));
						umb.setPraiseState("1");
					}else{
						praise = context.getResources().getDrawable(R.drawable.community_dynamic_praise);
						umb.setPraise(String.valueOf(Util.getInt(umb.getPraise())-1));
						umb.setPraiseState("0");
					}
					holder.message_board_praise.setText(umb.getPraise());
					praise.setBounds(0, 0, praise.getMinimumWidth(), praise.getMinimumHeight());
					holder.message_board_praise.setCompoundDrawables(null, null, praise, null);
				}
			}

			public Serializable run() {
				Web web = new Web("/operateUserMessageBoardPraise", "mid="+umb.getId()+"&userId="+user.getUserId()+"&userPaw="+user.getMd5Pwd());
				return web.getPlan();
			}
		});
	}
	/**
	 * Holds one row's view references so findViewById runs only when the row is first inflated.
	 */
	class ViewCache{
		private NoScrollGridView csg_images;
		private TextView message_board_comment;// 评论数
		private ImageView message_board_face;// 消息面孔
		private ImageView message_board_forward;// 消息转发
		private LinearLayout message_board_item;// 消息条目,用于点击跳转到详情
		private TextView message_board_message;// 文本消息
		private TextView message_board_praise;// 点赞数
		private LinearLayout message_board_priase_user;// 点赞面孔
		private TextView message_board_time;// 时间
		private TextView message_board_userId;// 昵称
		private TextView message_board_city;// 城市
		private View dynamic_user_head;// 私信用户的图片和动态数量
		private ImageView message_user_face;//私信用户面孔
		private TextView tv_role;//系统角色
		private TextView tv_sign;//个性签名
		private TextView tv_flower;//鲜花数量
		private ImageView iv_user_bg;//用户背景
		private ImageView move_to_rubblish;//移动到回收站
		private TextView no_read;//未读评论
		private TextView tv_at_top;// 置顶
	}
	/**
	 * Asks the convenience service for the user's banner and uses any non-empty reply string
	 * directly as the image URL for the header background.
	 */
	private void getUserBackground(String userId, final ImageView iv) {
		Util.asynTask(new IAsynTask() {
			@Override
			public void updateUI(Serializable runData) {
				String result=(String)runData;
	       		Log.i("UserMessageBoardFrame", ""+result);

					if (!Util.isNull(result)) {
						imageLoader.displayImage(result, iv);
					}
			}
			@Override
			public Serializable run() {
				Web web = new Web(Web.convience_service,
						"/getUserBannerList", "userId=" + Util.get(userId));
				return web.getPlan();
			}
		});
	}
	/**
	 * Requires a logged-in user because it sends that user's id and password. On code "200" it
	 * fills the flowers count, the role from showLevel, and the signature; the signature is
	 * written only when non-empty, so a reused header row can keep earlier text.
	 */
	private void getUserInfoDataByUserId(String friendsId,final ViewCache h) {
		NewWebAPI.getNewInstance().getUserInfoDataByUserId(friendsId, UserData.getUser().getUserId(), UserData.getUser().getMd5Pwd(), new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				super.success(result);
				CommunityUserInfo info=JsonUtil.getPerson(result.toString(),CommunityUserInfo.class);
       			String code=info.getCode();
       			String message=info.getMessage();
    			if(code.equals("200")){//获取数据成功
    				//用户出生日期
    				String birthday=info.getBirthday();
    				//用户城市
    				String city=info.getCity();
    				//用户星座
    				String constellation=info.getConstellation();
    				//用户现在的职业状态
    				String doing=info.getDoing();
    				//用户现在的情感状态
    				String emotion=info.getEmotion();
    				//用户拥有资源数量
    				String hasResources=info.getHasResources();
    				//用户饥渴资源数量
    				String needResources=info.getNeedResources();
    				//用户昵称
    				String nickName=info.getNickName();
    				//用户性别
    				String sex=info.getSex();
    				//用户性取向
    				String sexuality=info.getSexuality();
    				//用户个性签名
    				String signature=info.getSignature();
    				//用户头像
    				String userFace=info.getUserFace();
    				//用户星座
    				String zodiac=info.getZodiac();
    				//获得花朵数
    				String flowers=info.getFlowers();
    				//获得用户编号
    				String userNo=info.getUserNo();
    				//获得等级数值
    				String userLevel=info.getUserLevel();
    				String showLevel=info.getShowLevel();
    				//获得标签
    				String tag=info.getTag();
    				h.tv_flower.setText("花朵数："
							+ flowers);
			h.tv_role.setText("系统角色：" + showLevel );
			if (!TextUtils.isEmpty(signature)) {
				h.tv_sign.setText("个性签名："
						+ signature);
			}
    			}else{
    				if(!TextUtils.isEmpty(message)){
    					Util.show(message);
    				}
    			}
			}
		});
	}
	// 分享按下图标的动作
	public void fenxiangClick(UserMessageBoard board) {
		String shareTitle = "分享"
				+ (TextUtils.isEmpty(board.getNickName()) ? board
						.getUserId() : board.getNickName()) + "的心情";
		String shareImageUrl = "";// 图片
		if(!Util.isNull(board.getFiles())){
			shareImageUrl = board.getFiles().split("\\|,\\|")[0].replace("mood_", "");
		}else if(!Util.isNull(board.getUserFace())){
			shareImageUrl = board.getUserFace();
		}
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(shareTitle);
		oks.setText(board.getContent());
		oks.setImageUrl(shareImageUrl);
		oks.show(context);
	}
}
