/*
 * Shows one video's details, fetched by the id in the launching intent, and lets a logged-in user
 * like, collect, share and comment on it, and like single comments. onCreate injects the views,
 * then init runs findView, initWidget, initListener and initData in that order. initData loads the
 * details into model and then calls initComment, which fills the list with the first five
 * comments. model stays null until the details arrive, so playing, liking and commenting check it
 * first. Rows for loaded comments and for a just-posted comment are both built by addCommentItem;
 * loaded rows are appended and a posted one goes to the top.
 */
package com.cy666.activity.video;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cy666.activity.Login;
import com.cy666.activity.R;
import com.cy666.activity.VideoAudioActivity;
import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.model.VideoModel;
import com.cy666.net.NewWebAPI;
import com.cy666.net.WebRequestCallBack;
import com.cy666.util.Util;
import com.cy666.widget.CustomProgressDialog;
import com.cy666.widget.VideoAudioDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meg7.widget.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * 视频详情
 */
@SuppressLint("NewApi")
public class VideoDetail extends VideoAudioActivity {
	@ViewInject(R.id.video_detail_teacher)
	private TextView video_detail_teacher;//讲者
	@ViewInject(R.id.video_detail_title)
	private TextView video_detail_title;//标题
	@ViewInject(R.id.video_detail_type)
	private TextView video_detail_type;//分类
	@ViewInject(R.id.video_detail_introduce)
	private TextView video_detail_introduce;//简介
	@ViewInject(R.id.video_detail_play_number)
	private TextView video_detail_play_number;//视频播放数
	
	@ViewInject(R.id.video_audio_pinglun_number)
	private TextView video_audio_pinglun_number;//评论数
	@ViewInject(R.id.video_audio_comment_list)
	private LinearLayout video_audio_comment_list;//评论集合
	@ViewInject(R.id.video_audio_message)
	private EditText video_audio_message;//评论内容
	
	@ViewInject(R.id.video_audio_background)
	private FrameLayout video_audio_background;//播放界面的背景
	@ViewInject(R.id.g_top_detail_back)
	private TextView video_detail_back;//返回按钮
	
	@ViewInject(R.id.g_top_detail_shoucang)
	private ImageView video_detail_shoucang;//收藏
	@ViewInject(R.id.g_top_detail_praise)
	private ImageView video_detail_praise;//赞
	@ViewInject(R.id.g_top_detail_share)
	private ImageView video_detail_share;//分享
	
	
	private ImageView playButton;
	VideoView video;
	/**
	 * Null until initData's request succeeds; praise, viewClick and submit test it before using
	 * it.
	 */
	private VideoModel model;
	
	String url = "";
	String title = "";
	/**
	 * Parsed from the intent in initWidget; initData treats -1 as a bad parameter and sends no
	 * request.
	 */
	private int id;
	/**
	 * Assigned in the same callback that sets model, so submit, which runs only once model is
	 * non-null, finds it set.
	 */
	private TextView qianglou;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_video_detail);
		ViewUtils.inject(this);
		init();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * initWidget must run before initListener and initData because the click handlers and the
	 * detail request both read id.
	 */
	private void init() {
		findView();
		initWidget();
		initListener();
		initData();
	}

	@SuppressLint("NewApi")
	private void playVideo(final Uri urlOrPath) {
		VideoAudioDialog dialog = new VideoAudioDialog(this);
		dialog.setTitle("温馨提示");
		dialog.setContent("　　由于星河视频库还在建设之中，目前所有视频和音频均系跳转到第三方平台播放。跳转后如需返回，请按手机〔返回键〕。");
		dialog.setLeft(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Util.openWeb(VideoDetail.this, urlOrPath.toString());
			}
		});
		dialog.show();
	}
	
	private void findView() {
		playButton = (ImageView) findViewById(R.id.w_player_button);
		video=(VideoView) findViewById(R.id.w_video);
	}

	private void initWidget() {
		// getStringExtra returns null when the extra is absent, and Integer.parseInt throws
		// NumberFormatException on null or non-numeric text.
		id = Integer.parseInt(this.getIntent().getStringExtra("id"));
	}

	private void initListener() {
		bindLeftListener();//返回按钮
		/**
		 * 返回
		 */
		video_detail_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VideoDetail.this.finish();
			}
		});
		/**
		 * 收藏
		 */
		video_detail_shoucang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// collect takes the id as text because it puts it straight into the string
				// parameter map.
				collect(id + "");
			}
		});
		/**
		 * 赞
		 */
		video_detail_praise.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				praise(id);
			}
		});
		/**
		 * 分享
		 */
		video_detail_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sharing requires a logged-in user, like the other actions, but it shares only
				// fixed texts and a fixed link, nothing from model.
				User user = UserData.getUser();
				if (user == null) {
					Util.show("请登陆...");
					intentActivity(Login.class);
				} else {
					OnekeyShare oks = new OnekeyShare();
					String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.cy666.activity";
					
					// 分享时Notification的图标和文字
					oks.setNotification(R.drawable.ic_launcher, "视频分享...");
					// title标题
					oks.setTitle("视频分享...");
					// titleUrl是标题的网络链接
					oks.setTitleUrl(url);
					
					// url是分享链接
					oks.setUrl(url);
					// imageUrl是图片的网络路径
					oks.setImageUrl("http://app.video-portal.example/phone/images/ic_launcher1.png?r=1");
					oks.setAddress("10086");
					oks.setComment("快来注册吧");
					oks.setText("以创业带动就业，让天下无人失业！移动互联网时代，创业不再只是开公司、开店铺、开网店！");
					// site是分享此内容的网站名称
					oks.setSite("视频分享...");
					oks.setSilent(false);

					// siteUrl是分享此内容的网站地址
					oks.setSiteUrl(url);
					
					//Customizes the sharing data
					oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

						@Override
						public void onShare(Platform platform,
								Platform.ShareParams paramsToShare) {
						}
					});
					oks.show(VideoDetail.this);
				}
			}
		});
	}
	
	/**
	 * 赞
	 * @param id
	 */
	private void praise(int id) {
		// Without a user it shows a toast and opens Login; otherwise it sends the news id with the
		// user's id and number.
		if (UserData.getUser() == null) {
			Util.show("请先登录");
			intentActivity(Login.class);
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("newsid", id + "");
			map.put("userid", UserData.getUser().getUserId());
			map.put("userno", UserData.getUser().getUserNo());
			// Only a code of 200 counts as success; a null result or any other code gives the same
			// network-error toast.
			NewWebAPI.getNewInstance().getYda360Request("/ydvideojson.asp?action=u_news_Praise", map, new WebRequestCallBack() {
				@Override
				public void success(Object result) {
					if (Util.isNull(result)) {
						Util.show("网络异常，请重试！");
						
					} else {
						JSONObject json = JSONObject.parseObject(result.toString());
						if (200 != json.getIntValue("code")) {
							Util.show("网络异常，请重试！");
						} else {
							// A "0" means the like was removed and "1" means it was added; any
							// other value leaves the count as it is.
							// Before the details have loaded there is no count to change; the
							// loaded count then already holds this like.
							if ("0".equals(json.getString("success"))) {
								
								if (null != model) {model.praise--;}
								Util.show("赞已取消");
							} else if ("1".equals(json.getString("success")))  {
								if (null != model) {model.praise++;}
								Util.show("点赞成功");
							}
						}
					}
				}
				
				@Override
				public void requestEnd() {
					super.requestEnd();
				}
			});
		}
	}

	/**
	 * 保存到收藏夹
	 * @param id
	 */
	private void collect(String id) {
		// The early return keeps the request from being built without a logged-in user.
		if (UserData.getUser() == null) {
			Util.show("请先登录");
			intentActivity(Login.class);
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("userid", UserData.getUser().getUserId());
		map.put("userno", UserData.getUser().getUserNo());
		NewWebAPI.getNewInstance().getYda360Request("/ydvideojson.asp?action=collection", map, new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				super.success(result);
				if (Util.isNull(result)) {
					Util.show("网络异常，请重试！");
				} else {
					JSONObject json = JSONObject.parseObject(result.toString());
					if (200 != json.getIntValue("code")) {
						Util.show("网络异常，请重试！");
					} else {
						// The two checks on the message are independent; a message containing
						// neither phrase shows no toast.
						String msg= json.getString("message");
						if (msg.contains("收藏成功")) {
							Util.show("恭喜你！收藏成功！");
						}
						if (msg.contains("取消")) {
							Util.show("已取消收藏！");
						}
					}
				}
			}
		});
	}
	
	private void initData() {
		// A -1 id shows an error toast and skips the request, so model stays null.
		if (-1 == id) {
			Util.show("参数错误！");
		} else {
			// The loading dialog is closed in requestEnd, not in success, so every branch of
			// success leaves it to requestEnd.
			final CustomProgressDialog cpd = CustomProgressDialog.showProgressDialog(this, "加载中...");
			NewWebAPI.getNewInstance().getYda360WebRequest("/ydvideojson.asp?action=get_news_info&newsid=" + id, new WebRequestCallBack() {
				@Override
				public void success(Object result) {
					super.success(result);
					if (Util.isNull(result)) {
						Util.show("网络异常，请重试！");
					} else {
						JSONObject json = JSON.parseObject(result.toString());
						if (200 != json.getIntValue("code")) {
							// On a non-200 code the server's own message is shown instead of the
							// generic network error.
							Util.show(json.getString("message"));
						} else {
							String modelString = json.getString("result");
							if (Util.isNull(modelString)) {
								Util.show("数据错误！");
							} else {
								// Setting model here enables the play, like and comment actions
								// that check it for null.
								model = JSON.parseObject(modelString, VideoModel.class);
								setLeftText(model.title);
								//设置内容
								String date = model.newDate;
								if (-1 != (date + "").indexOf(" ")) {
									date = model.newDate.split(" ")[0];
								}
								// The image is loaded into a throwaway ImageView only to obtain
								// the bitmap, which then becomes the background of the player
								// frame.
								new BitmapUtils(VideoDetail.this).display(new ImageView(VideoDetail.this), model.picurl, new DefaultBitmapLoadCallBack<ImageView>() {
									@Override
									public void onLoadCompleted(ImageView container,String uri, Bitmap bitmap,BitmapDisplayConfig config,BitmapLoadFrom from) {
										video_audio_background.setBackgroundDrawable(new BitmapDrawable(bitmap));
									}
								});
								
								// Null teacher and introduction are replaced with empty strings so
								// the labels do not read "null"; zhiwei is concatenated unchecked.
								if (null == model.teacher) {model.teacher = "";}
								video_detail_teacher.setText("讲师 : " + model.teacher + " " + model.zhiwei);
								video_detail_title.setText(model.title);
								video_detail_type.setText("类型 : 视频");
								if (null == model.jj) {model.jj = "";}
								video_detail_introduce.setText("简介 : " + model.jj);
								video_audio_pinglun_number.setText("共" + model.comment + "条");
								video_detail_play_number.setText("播放 :" + model.click_sum);
								// The label reads "抢沙发" when the video has no comments and "评论"
								// otherwise; submit switches it after the first post.
								qianglou = (TextView) VideoDetail.this. findViewById(R.id.qianglou);
								if (model.comment==0) {
								qianglou.setText("抢沙发");	
								}else {
								qianglou.setText("评论");
								}
								// Comments are requested with the id returned by the server, not
								// the one parsed from the intent.
								initComment(model.id);
							}
						}
					}
				}
				
				@Override
				public void requestEnd() {
					super.requestEnd();
					cpd.cancel();
					cpd.dismiss();
				}
			});
		}
	}
	
	/**
	 * 初始化評論
	 */
	private void initComment(int id) {
		// Only page 1 with a page size of 5 is requested, so at most the first five comments
		// appear.
		NewWebAPI.getNewInstance().getYda360WebRequest("/ydvideojson.asp?action=get_comment_xml&newsid=" + id + "&curpage=1&pagesize_=5", new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				super.success(result);
				if (!Util.isNull(result)) {
					JSONObject json = JSON.parseObject(result.toString());
					if (200 == json.getIntValue("code")) {
						
						// The list becomes a final array so the posted Runnable can read it.
						final JSONObject[] items = json.getJSONArray("list").toArray(new JSONObject[]{});
						//清空評論列表
						video_audio_comment_list.removeAllViews();
						video_audio_comment_list.removeAllViewsInLayout();
						// Rows are added in a Runnable posted to the list view, so they are built
						// on the UI thread after the list has been cleared.
						video_audio_comment_list.post(new Runnable() {
							@Override
							public void run() {
								addCommentItem(items, false);
							}
						});
					}
				}
			}
		});
	}
	
	/**
	 * 加載評論
	 * @param items	評論列表
	 * @param isLocalAdd	是否為本地添加
	 */
	private void addCommentItem(final JSONObject[] items, boolean isLocalAdd) {
		// One pixel size is computed up front and used for both the width and the height of every
		// avatar.
		int avatarSize = Util.dpToPx(50.0F);
		for (JSONObject item : items) {
			View view = this.getLayoutInflater().inflate(R.layout.item_voice_pinglun, null);
			//獲取評論圖片
			CircleImageView image = (CircleImageView) view.findViewById(R.id.item_comment_image);
			//獲取評論人
			TextView userid = (TextView) view.findViewById(R.id.item_comment_userid);
			//獲取評論內容
			TextView content = (TextView) view.findViewById(R.id.item_comment_context);
			//獲取評論時間
			TextView date = (TextView) view.findViewById(R.id.item_comment_date);
			//獲取贊數
			TextView parise = (TextView) view.findViewById(R.id.item_comment_praise_);
			
			userid.setText(item.getString("userid"));
			content.setText(item.getString("info"));
			
			String addDate = item.getString("adddate");
			// Concatenating with "" turns a null date into "null", which has no space and is not
			// split; a "yyyy-MM-dd HH:mm:ss" value is cut to its date part.
			if (-1 != (addDate + "").indexOf(" ")) {
				addDate = addDate.split(" ")[0];
			}
			date.setText(addDate);
			// The like count is shown in parentheses; commentItemListener later strips the first
			// and last characters to read it back, so "(12)" gives 12.
			parise.setText("(" + item.getString("Praise") + ")");
			final String userNo = item.getString("userno");
			// The listener keeps this item's id and this row's count view, so each row likes its
			// own comment.
			commentItemListener(item, parise, view);
			// The avatar URL is built from the commenter's user number.
			com.cy666.util.BitmapUtils.loadBitmap("http://app.video-portal.example/userface/" + userNo + "_97_97.jpg?_=" + userNo, image, avatarSize, avatarSize);
			// If no drawable is set right after the load call, the launcher icon is shown.
			if (image.getDrawable() == null) {
				image.setImageResource(R.drawable.ic_launcher);
			}
			// Loaded comments are appended in server order; a locally posted one is inserted at
			// index 0 so it appears first.
			if (!isLocalAdd) {
				video_audio_comment_list.addView(view);
			} else {
				video_audio_comment_list.addView(view, 0);
			}
			
		}
	}
	
	/**
	 * 評論點贊
	 * @param item
	 * @param parise	贊按鈕
	 * @param rootView	根佈局
	 */
	private void commentItemListener(final JSONObject item, final TextView parise, View rootView) {
		//贊
		parise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UserData.getUser() == null) {
					Util.show("请先登录");
					intentActivity(Login.class);
					return;
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", item.getString("id"));
				params.put("userid", UserData.getUser().getUserId());
				params.put("userno", UserData.getUser().getUserNo());
				// This dialog is also closed only in requestEnd.
				final CustomProgressDialog cpd = CustomProgressDialog.showProgressDialog(VideoDetail.this, "记载中...");
				NewWebAPI.getNewInstance().getYda360Request("/ydvideojson.asp?action=u_comment_Praise", params, new WebRequestCallBack() {
					@Override
					public void success(Object result) {
						super.success(result);
						if (Util.isNull(result)) {
							Util.show("网络异常，请重试！");
							return;
						}
						// No code check is made here; the message text alone decides whether the
						// count goes up or down.
						JSONObject json = JSONObject.parseObject(result.toString());
						String msg = json.getString("message");
						 String t=parise.getText()+"";
						 // For "(12)" the substring is "12"; a like makes it "(13)" with the
						 // yellow icon, a removal makes it "(11)" with the gray icon.
						 String digits=t.substring(1,t.length()-1);
						 int  p=Integer.parseInt(digits);
						if (msg.contains("点赞成功")) {
								p++;
								parise.setText("("+p+")");
								parise.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.praise_small_yellow,
										0,
										0,
										0
								);

						}
						if (msg.contains("取消点赞")) {

							p--;
							parise.setText("("+p+")");
							parise.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.praise_small_gray,
									0,
									0,
									0
							);
						}
						
					}
					
					@Override
					public void requestEnd() {
						super.requestEnd();
						cpd.cancel();
						cpd.dismiss();
					}
					
				});
			}
		});
	}

	@OnClick({R.id.video_audio_submit, R.id.w_player_button})
	public void viewClick(View view) {
		// Both view ids are bound to this method by @OnClick, so it branches on the clicked view's
		// id.
		if (view.getId() == R.id.video_audio_submit) {//提交評論
			submit();
			
		} else if (view.getId() == R.id.w_player_button) {//播放按鈕
			// Playing needs a logged-in user and loaded details, since the link comes from
			// model.outurl.
			if (UserData.getUser() == null) {Util.show("请登陆...");
				intentActivity(Login.class);
			} else {
				if (null != model) {
					playVideo(Uri.parse(model.outurl));
				} else {
					Util.show("网络异常，请重试！");
				}
			}
		}
	}

	/**
	 * 提交
	 */
	private void submit() {
		// Blank or whitespace-only input is rejected, but the text is sent untrimmed.
		if ("".equals(video_audio_message.getText().toString().trim())) {
			Util.show("请输入要评论的内容");
		} else {
			if (UserData.getUser() == null) {
				Util.show("请先登录");
				intentActivity(Login.class);
			} else if (null == model) {
				Util.show("网络异常，请重试！");
			} else {
				Map<String, String> params = new HashMap<String, String>();
				params.put("newsid", model.id + "");
				params.put("userid", UserData.getUser().getUserId());
				params.put("userno", UserData.getUser().getUserNo());
				params.put("source_", "android");
				params.put("info", video_audio_message.getText().toString());
				final CustomProgressDialog cpd = CustomProgressDialog.showProgressDialog(this, "评论中...");
				NewWebAPI.getNewInstance().getYda360Request("/ydvideojson.asp?action=add_comment", params, new WebRequestCallBack() {
					@Override
					public void success(Object result) {
						super.success(result);
						if (Util.isNull(result)) {
							Util.show("网络异常，请重试！");
						} else {
							JSONObject json = JSON.parseObject(result.toString());
							if (200 != json.getIntValue("code")) {
								Util.show("网络异常，请重试！");
							} else {
								// The "success" field is stored as the new comment's id so the
								// like button on the new row can send it.
								String id = json.getString("success");
								JSONObject item = new JSONObject();
								item.put("id", id);
								item.put("userid", UserData.getUser().getUserId());
								item.put("info", video_audio_message.getText().toString());
								// The current time is formatted as "yyyy-MM-dd HH:mm:ss", which
								// addCommentItem cuts to the date part.
								item.put("adddate", new DateTime().toString("yyyy-MM-dd HH:mm:ss"));
								item.put("Praise", "0");
								item.put("userno", UserData.getUser().getUserNo());
								video_audio_message.setText("");
								addCommentItem(new JSONObject[]{item}, true);
								// The pre-increment updates model.comment and the label together,
								// e.g. 4 becomes "共5条".
								video_audio_pinglun_number.setText("共" + ++model.comment + "条");
								
								// After the first comment the sofa label changes to the ordinary
								// comment label.
								if (qianglou.getText().equals("抢沙发")) {
								qianglou.setText("评论");

								}
							}
						}
					}

					
					@Override
					public void requestEnd() {
						super.requestEnd();
						cpd.cancel();
						cpd.dismiss();
					}
				});
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
