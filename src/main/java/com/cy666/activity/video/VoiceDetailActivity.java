/*
 * Shows the detail screen for one audio item whose id arrives as the "id" intent extra. onCreate
 * injects the annotated views and then calls init, which runs findView, initWidget, initListener
 * and initData in order. initData fetches the item, fills the header fields and stores the
 * playback url, then calls initComment to load the first page of comments. Favourite, item praise,
 * share, comment praise and comment submission each need a logged-in UserData user and otherwise
 * open Login; their server replies update icons and counts in place rather than reloading the
 * screen.
 */
package com.cy666.activity.video;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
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
import com.cy666.model.VoiceInfo;
import com.cy666.net.NewWebAPI;
import com.cy666.net.Web;
import com.cy666.net.WebRequestCallBack;
import com.cy666.task.IAsynTask;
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

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

@SuppressLint("NewApi")
public class VoiceDetailActivity extends VideoAudioActivity {

	/**
	 * Parsed item from initData; it stays null until that request succeeds, and submit refuses to
	 * post while it is null.
	 */
	private VoiceInfo voiceInfo;
	/**
	 * Item id taken from the intent in initWidget; initData treats the value "-1" as a parameter
	 * error and loads nothing.
	 */
	private String id;
	/**
	 * Not injected: initData looks it up only after the item loads and sets "抢沙发" when the comment
	 * count is "0"; submit switches it to "评论" after the first comment.
	 */
	private TextView voice_audio_comment;// 评论
	@ViewInject(R.id.voice_detail_title)
	private TextView video_detail_title;// 标题
	@ViewInject(R.id.voice_detail_teacher)
	private TextView video_detail_teacher;// 讲师
	@ViewInject(R.id.voice_detail_type)
	private TextView video_detail_type;// 类型
	@ViewInject(R.id.voice_detail_number)
	private TextView video_audio_number;// 播放次数
	@ViewInject(R.id.video_audio_background)
	private FrameLayout video_audio_background;// 视频背景
	@ViewInject(R.id.voice_detail_introduce)
	private TextView video_detail_introduce;// 简介
	@ViewInject(R.id.voice_detail_content)
	private TextView video_audio_content;// 其他内容
	@ViewInject(R.id.voice_detail_pinglun_number)
	private TextView video_audio_pinglun_number;// 评论数量
	@ViewInject(R.id.voice_detail_comment)
	private TextView video_audio_comment;// 评论数
	@ViewInject(R.id.voice_detail_message)
	private EditText video_audio_message;// 评论
	@ViewInject(R.id.voice_detail_comment_lists)
	private LinearLayout video_audio_comment_list;// 列表
	private VideoView video;// 视频播放器
	private ImageView voice_detail_shoucang;// 收藏按钮
	private ImageView voice_detail_share;// 分享按钮
	private ImageView voice_detail_praise;// 赞按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_voice_detail);
		ViewUtils.inject(this);
		
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * initWidget must run before initListener and initData, because it reads the id that the click
	 * handlers and the load request use.
	 */
	private void init() {
		findView();
		initWidget();
		initListener();
		initData();
	}

	/**
	 * Playback url set by initData; viewClick refuses to play while it is null or empty, which
	 * covers the time before the load finishes.
	 */
	String url = "";

	@SuppressLint("NewApi")
	private void playVideo(final Uri urlOrPath) {

		VideoAudioDialog videodialog = new VideoAudioDialog(this);
		videodialog.setTitle("温馨提示");
		videodialog
				.setContent("　　由于示例视频库还在建设之中，目前所有视频和音频均系跳转到第三方平台播放。跳转后如需返回，请按手机〔返回键〕。");
		videodialog.setLeft(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.openWeb(VoiceDetailActivity.this, urlOrPath.toString());
			}
		});
		videodialog.show();
	}

	private void findView() {
		video = (VideoView) findViewById(R.id.w_video);// 视频控件
		voice_detail_share = (ImageView) findViewById(R.id.top_right);// 分享
		voice_detail_shoucang = (ImageView) findViewById(R.id.top_latest);// 收藏
		voice_detail_praise = (ImageView) findViewById(R.id.top_dianzan);// 点赞
		// Share and favourite icons start in their "fail" state; collect switches the favourite
		// icon according to each server reply.
		voice_detail_share.setImageResource(R.drawable.voice_share_fail);
		voice_detail_shoucang.setImageResource(R.drawable.voice_shoucang_fail);
		voice_detail_share.setVisibility(View.VISIBLE);
		voice_detail_shoucang.setVisibility(View.VISIBLE);
		voice_detail_praise.setVisibility(View.VISIBLE);
	}

	private void initWidget() {
		video_audio_content.setText("");
		video_audio_pinglun_number.setText("共0条");
		video_audio_comment.setText("评论(0)");
		initCustomTop();
		topLeft.setText("");
		// getStringExtra returns null when the extra is absent; collect's id+"" then sends the
		// text "null".
		id = getIntent().getStringExtra("id");
	}

	private void initListener() {
		bindLeftListener();
		voice_detail_shoucang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				collect(id+"");

			}
		});
		voice_detail_praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				praise(id);
			}
		});
		voice_detail_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/* 分享 执行分享指令 */
				User user = UserData.getUser();
				// Sharing needs a logged-in user; otherwise it shows a toast and routes to Login.
				if (user == null) {
					Util.show("请登陆...");
					intentActivity(Login.class);
				} else {
					OnekeyShare oks = new OnekeyShare();
					String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.cy666.activity";
					// 分享时Notification的图标和文字
					oks.setNotification(R.drawable.ic_launcher, "音频分享...");
					// title标题，微信、QQ和QQ空间等平台使用
					oks.setTitle("音频分享...");
					// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
					oks.setTitleUrl(url);
					// url在微信、微博，Facebook等平台中使用
					oks.setUrl(url);
					// 分享网络图片
					oks.setImageUrl("http://app.example/phone/images/ic_launcher1.png?r=1");
					// address是接收人地址，仅在信息和邮件使用
					oks.setAddress("10086");
					// comment是我对这条分享的评论，仅在人人网和QQ空间使用
					oks.setComment("快来注册吧");
					// text是分享文本，所有平台都需要这个字段
					oks.setText("以创业带动就业，让天下无人失业！移动互联网时代，创业不再只是开公司、开店铺、开网店！");
					oks.setSite("音频分享...");
					
					oks.setSilent(false);
					// siteUrl是分享此内容的网站地址，仅在QQ空间使用
					oks.setSiteUrl(url);
					// The callback body is empty, so every platform gets the parameters set above
					// unchanged.
					oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

						@Override
						public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
						}
					});
					// 启动分享GUI
					oks.show(VoiceDetailActivity.this);
				}
			}
		});
	}
	
	/**
	 * Sets the praise icon on one comment row, and only for a logged-in user. Otherwise the row
	 * keeps the layout's default drawable. Util.asynTask runs run() for the network call and
	 * passes its return value to updateUI. A reply of "0" draws the yellow icon, and any other
	 * non-null reply draws the gray one.
	 */
	private void check_comment_Praise(final JSONObject comment,final  TextView tv){
		
		/* 查看评论是否被点赞 */

		final User user = UserData.getUser();
		if (null != user) {

			Util.asynTask(new IAsynTask() {

				@Override
				public void updateUI(Serializable result) {

					if (null != result) {
						System.out.println(result + "check_comment_Praise");
						if ("0".equals(result.toString())) {
							tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_small_yellow, 0, 0, 0);
						} else {
							tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_small_gray, 0, 0, 0);
						}
					}

				}

				@Override
				public Serializable run() {

					// The query carries the user's id, number and md5Pwd plus the comment's id,
					// and is sent from run(), not the UI thread.
					Web web = new Web(Web.ydnews_url, "check_comment_Praise", "&userid=" + user.getUserId() + "&userno=" + user.getUserNo() + "&id=" + comment.getString("id") + "&md5Pwd=" + user.getMd5Pwd());
					return web.getPlan();
				}
			});

		}
	}



	/**
	 * Toggles praise on the whole item: the reply must have code 200, then "success" = "0" shows
	 * the un-praised icon and "1" the praised one; any other value changes nothing.
	 */
	private void praise(String id) {
		if(null == UserData.getUser()){
			Util.show("请先登录");
			intentActivity(Login.class);
		}else{

			Map<String, String> params = new HashMap<String, String>();
			params.put("newsid",id+ "");
			params.put("userid", UserData.getUser().getUserId());
			params.put("userno", UserData.getUser().getUserNo());
			NewWebAPI.getNewInstance().getYda360Request("/ydvideojson.asp?action=u_news_Praise", params, new WebRequestCallBack() {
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
							if("0".equals(json.getString("success")) ){
								voice_detail_praise.setImageResource(R.drawable.voice_parse_fail);
								Util.show("取消点赞");
							}else if("1".equals(json.getString("success"))){
								Util.show("点赞成功");
								voice_detail_praise.setImageResource(R.drawable.voice_parse_success);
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
	 * Toggles favourite, deciding by the reply's "message" text, not a flag.
	 */
	private void collect(String id){
		if (null == UserData.getUser()) {
			Util.show("请先登录");
			intentActivity(Login.class);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("userid", UserData.getUser().getUserId());
		params.put("userno", UserData.getUser().getUserNo());
		NewWebAPI.getNewInstance().getYda360Request("/ydvideojson.asp?action=collection", params, new WebRequestCallBack() {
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
						String message = json.getString("message");
						// The two checks are independent: a message containing both phrases would
						// show both toasts and end on the "fail" icon.
						if (message.contains("收藏成功")) {
							Util.show("恭喜你！收藏成功！");
							voice_detail_shoucang.setImageResource(R.drawable.voice_shoucang_success);
						}
						if (message.contains("取消")) {
							Util.show("已取消收藏！");
							voice_detail_shoucang.setImageResource(R.drawable.voice_shoucang_fail);
						}
					}
				}
			}
		});
	}


	
	/**
	 * A progress dialog covers the load and is closed in requestEnd. A non-200 reply shows the
	 * server's own message, and an empty "result" shows a data error.
	 */
	private void initData() {
		if ("-1".equals(id)) {
			Util.show("参数错误！");
		} else {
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
							Util.show(json.getString("message"));
						} else {
							String modelString = json.getString("result");
							if (Util.isNull(modelString)) {
								Util.show("数据错误！");
							} else {
								voiceInfo = JSON.parseObject(modelString, VoiceInfo.class);
								setLeftText(voiceInfo.getTitle());
								String newsDate = voiceInfo.getNewdate();
								// String.valueOf keeps a null date from throwing, since "null" has
								// no space; "2015-03-01 10:20:00" is cut to "2015-03-01".
								if (-1 != String.valueOf(newsDate).indexOf(" ")) {
									newsDate = voiceInfo.getNewdate().split(" ")[0];
								}
								// 异步加载背景图片
								new BitmapUtils(VoiceDetailActivity.this).display(new ImageView(VoiceDetailActivity.this), voiceInfo.getPicurl(),
										new DefaultBitmapLoadCallBack<ImageView>() {

											@Override
											public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
												video_audio_background.setBackground(new BitmapDrawable(bitmap));
											}
										});
								url = voiceInfo.getVideourl();
								// The comment count comes back as a string, so it is concatenated
								// directly, e.g. "共3条" and "评论(3)".
								video_audio_pinglun_number.setText("共" + voiceInfo.getComment() + "条");
								video_audio_comment.setText("评论(" + voiceInfo.getComment() + ")");

								video_detail_title.setText(voiceInfo.getTitle());
								video_detail_teacher.setText("讲师 :" + voiceInfo.getTeacher() + " " + voiceInfo.getZhiwei());
								video_detail_type.setText("类型 : 音频");
								video_detail_introduce.setText("简介 :" + voiceInfo.jj);
								video_audio_number.setText("播放 :" + voiceInfo.getClick_sum());
								// Comments load only after the item arrives, keyed by the server's
								// id rather than the intent extra.
								initComment(voiceInfo.getId());
								voice_audio_comment = (TextView) findViewById(R.id.voice_audio_comment);
								if (voiceInfo.getComment().equals("0")) {
									voice_audio_comment.setText("抢沙发");
								} else {
									voice_audio_comment.setText("评论");
								}
							}
						}
					}
				}

				@Override
				public void requestEnd() {
					super.requestEnd();
					// Both cancel and dismiss are called so the dialog is closed whichever way
					// requestEnd is reached.
					cpd.cancel();
					cpd.dismiss();
				}

			});
		}
	}

	private void initComment(String newsid) {
		// Requests page 1 with page size 5, so at most the five comments the server returns on
		// that page are shown.
		NewWebAPI.getNewInstance().getYda360WebRequest("/ydvideojson.asp?action=get_comment_xml&newsid=" + newsid + "&curpage=1&pagesize_=5", new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				super.success(result);

				if (!Util.isNull(result)) {
					JSONObject json = JSON.parseObject(result.toString());
					if (200 == json.getIntValue("code")) {
						// The list is emptied first so a reload does not duplicate rows; adding is
						// queued with post, so rows are appended on a later turn of the main
						// thread's queue.
						final JSONObject[] items = json.getJSONArray("list").toArray(new JSONObject[] {});
						video_audio_comment_list.removeAllViews();
						video_audio_comment_list.removeAllViewsInLayout();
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
	 * Builds one row per comment JSON. Server rows are appended in list order, while a row added
	 * locally by submit goes to index 0, so it appears at the top.
	 */
	private void addCommentItem(JSONObject[] jsons, boolean isLocalAdd) {
		int avatarSize = Util.dpToPx(50.0F);
		for (final JSONObject item : jsons) {

			View view = getLayoutInflater().inflate(R.layout.item_voice_pinglun, null);
			CircleImageView image = (CircleImageView) view.findViewById(R.id.item_comment_image);
			TextView userid = (TextView) view.findViewById(R.id.item_comment_userid);
			TextView content = (TextView) view.findViewById(R.id.item_comment_context);
			TextView date = (TextView) view.findViewById(R.id.item_comment_date);
			final TextView parise = (TextView) view.findViewById(R.id.item_comment_praise_);

			userid.setText(item.getString("userid"));
			content.setText(item.getString("info"));
			String addDate = item.getString("adddate");
			// Only the date part is shown: "2015-03-01 10:20:00" becomes "2015-03-01", and a value
			// without a space is shown as is.
			if (-1 != String.valueOf(addDate).indexOf(" ")) {
				addDate = addDate.split(" ")[0];
			}
			date.setText(addDate);
			// The "(n)" format matters: commentItemListener strips the two parentheses to recover
			// the number.
			parise.setText("(" + item.getString("Praise") + ")");
			
			// This starts one background request per comment row.
			check_comment_Praise(item, parise);
			
			
			String userNo = item.getString("userno");

			commentItemListener(item,parise,view);

			com.cy666.util.BitmapUtils.loadBitmap("http://app.example/userface/" + userNo + "_97_97.jpg?_=" + userNo, image, avatarSize, avatarSize);
			// If the loader has not set a drawable synchronously, the launcher icon is shown in
			// its place.
			if (image.getDrawable() == null) {
				image.setImageResource(R.drawable.ic_launcher);
			}

			if (!isLocalAdd) {
				video_audio_comment_list.addView(view);
			} else {
				video_audio_comment_list.addView(view, 0);
			}

		}
	}
	
	/**
	 * On tap, posts a praise toggle for the comment and adjusts the shown count locally without
	 * refetching. The current count is parsed from the "(n)" text: "(7)" gives substring "7", so
	 * p=7. A "点赞成功" reply makes it "(8)" with the yellow icon, and "取消点赞" makes it "(6)" with the
	 * gray icon.
	 */
	private void commentItemListener(final JSONObject item, final TextView parise,View rootView) {
		parise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null == UserData.getUser()) {
					Util.show("请先登录");
					intentActivity(Login.class);
					return;
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", item.getString("id"));
				params.put("userid", UserData.getUser().getUserId());
				params.put("userno", UserData.getUser().getUserNo());
				// The dialog blocks repeated taps during the request and is closed in requestEnd.
				final CustomProgressDialog cpd = CustomProgressDialog.showProgressDialog(VoiceDetailActivity.this, "记载中...");
				NewWebAPI.getNewInstance().getYda360Request("/ydvideojson.asp?action=u_comment_Praise", params, new WebRequestCallBack() {
					@Override
					public void success(Object result) {
						super.success(result);
						JSONObject json = JSONObject.parseObject(result.toString());
						String message = json.getString("message");
						String t = "" + parise.getText();
						// 去掉两侧括号取出点赞数
						String digits = t.substring(1,t.length()-1);
						int p = Integer.parseInt(digits);
						if (message.contains("点赞成功")) {
							p++;
							parise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_small_yellow, 0, 0, 0);
							parise.setText("("+p+")");
						}
						if (message.contains("取消点赞")) {
							p--;
							parise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_small_gray, 0, 0, 0);
							parise.setText("("+p+")");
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

	/**
	 * ViewUtils.inject binds both ids to this method, so it branches on the clicked view's id.
	 */
	@OnClick({ R.id.voice_detail_submit,R.id.w_player_button })
	public void viewClick(View v) {
		if(v.getId() == R.id.voice_detail_submit){
			submit();
		}else if(v.getId() == R.id.w_player_button){
			if(null == url || "".equals(url)){
				Util.show("网络异常，请重试！");
			}else{
				playVideo(Uri.parse(url));
			}
		}
	}

	/** 提交评论 */
	private void submit() {
		// The trimmed check rejects blank or whitespace-only input, but the untrimmed text is what
		// gets sent.
		if ("".equals(video_audio_message.getText().toString().trim())) {
			Util.show("请输入要评论的内容");
		} else if (null == UserData.getUser()) {
			Util.show("请先登录");
			intentActivity(Login.class);
		} else if (null == voiceInfo) {
			Util.show("网络异常，请重试！");
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("newsid", voiceInfo.getId());
			params.put("userid", UserData.getUser().getUserId());
			params.put("userno", UserData.getUser().getUserNo());
			params.put("source_", "android");
			params.put("info", video_audio_message.getText().toString());
			final CustomProgressDialog cpd = CustomProgressDialog.showProgressDialog(VoiceDetailActivity.this, "评论中...");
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
							// The server returns the new comment's id in "success". The local JSON
							// holds each field addCommentItem reads, so the new row appears
							// without reloading, showing "(0)" praises.
							String id = json.getString("success");// 此条评论ID
							JSONObject jsn = new JSONObject();// 评论JOSN
							jsn.put("id", id);
							jsn.put("userid", UserData.getUser().getUserId());
							jsn.put("info", video_audio_message.getText().toString());
							jsn.put("adddate", new DateTime().toString("yyyy-MM-dd HH:mm:ss"));
							jsn.put("Praise", "0");
							jsn.put("userno", UserData.getUser().getUserNo());
							// The field is cleared only after its text has been copied into jsn.
							video_audio_message.setText("");
							// The count is kept as a string, so it is parsed, incremented and
							// stored back: "3" becomes "4".
							voiceInfo.comment = Integer.parseInt(voiceInfo.getComment()) + 1 + "";
							video_audio_comment.setText("评论(" + voiceInfo.getComment() + ")");
							video_audio_pinglun_number.setText("共" + voiceInfo.getComment() + "条");
							addCommentItem(new JSONObject[] { jsn }, true);
							// After the first comment, the "抢沙发" prompt is replaced by "评论".
							if (voice_audio_comment.getText().equals("抢沙发")) {
								voice_audio_comment.setText("评论");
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

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * An empty OnPreparedListener: onPrepared takes no action when a MediaPlayer reports it is
	 * ready.
	 */
	class prepareListener implements MediaPlayer.OnPreparedListener {
		@Override
		public void onPrepared(MediaPlayer mp) {
		}
	}
}
