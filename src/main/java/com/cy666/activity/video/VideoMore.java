/*
 * Shows a list of videos or audio clips for one screen, picked by the launching intent. An intent
 * with a "from" extra of "voice" or "video" fills the list from a local xUtils SQLite play-history
 * table. An intent without one fetches one page of videos from a web endpoint, chosen by the "tag"
 * extra. onCreate must look up the views and title before setView runs, because setView writes to
 * them. Item taps check for a logged-in user and stamp the current time into the history table
 * before playback starts.
 */
package com.cy666.activity.video;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cy666.activity.Login;
import com.cy666.activity.R;
import com.cy666.activity.VideoAudioActivity;
import com.cy666.adapter.BaseMallAdapter;
import com.cy666.model.UserData;
import com.cy666.model.VideoModel;
import com.cy666.model.VoiceInfo;
import com.cy666.net.NewWebAPI;
import com.cy666.net.WebRequestCallBack;
import com.cy666.util.Util;
import com.cy666.widget.CustomProgressDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.framework.utils.Utils;

public class VideoMore extends VideoAudioActivity {
	private ListView listview;
	private TextView no_jilu;
	private TextView TopTitle;
	/**
	 * Pixel sizes for item thumbnails, computed once in findView from 130dp and 80dp and passed to
	 * every setImage call.
	 */
	private int _130dp, _80dp;
	/**
	 * One-based page number sent as curpage; it moves forward in requestEnd after each request.
	 */
	private int page = 1;
	private int size = 20;
	/**
	 * Set while a request is in flight so that getData ignores overlapping calls.
	 */
	private boolean isLoading = false;
	/**
	 * Holds the "from" extra; setView and the item click listener both branch on it being "voice"
	 * or something else.
	 */
	private String jilu;
	private List<VoiceInfo> voice_list;
	private BaseMallAdapter<VoiceInfo> voice_adapter;
	// 创建数据库
	private DbUtils dbUtils, dbUtils2, dbUtils3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_more);
		// findView, then intTop, must run before setView, because setView uses listview, no_jilu
		// and TopTitle.
		findView();
		intTop();
		setView();
		setListener();
	}

	private void setView() {
		jilu = getIntent().getStringExtra("from");
		LogUtils.e("jilu="+jilu);
		// When Util.isNull treats jilu as empty, the else branch loads network data instead of
		// history.
		if (!Util.isNull(jilu)) {
			if ("voice".equals(jilu)) {
				// 音频播放记录
				TopTitle.setText("最近播放记录");
				try {
					dbUtils2 = DbUtils.create(VideoMore.this, "voice_play_jilu");
					// Sorts on newdate with the descending flag set, so the most recently played
					// entries come first.
					voice_list = dbUtils2.findAll(Selector.from(VoiceInfo.class).orderBy("newdate", true));
				} catch (DbException e) {
					e.printStackTrace();
				}
				// A query that throws leaves voice_list null, so an empty list stands in and the
				// empty-state branch below covers both cases.
				if (voice_list == null)
					voice_list = new ArrayList<VoiceInfo>();
				if (voice_list == null || voice_list.size() == 0) {
					listview.setVisibility(View.GONE);
					no_jilu.setVisibility(View.VISIBLE);
				} else {
					// Reuses an adapter already set on the list; on the first pass from onCreate
					// none exists, so a new one is built.
					voice_adapter = (BaseMallAdapter<VoiceInfo>) listview.getAdapter();
					if (voice_adapter == null) {
						voice_adapter = new BaseMallAdapter<VoiceInfo>(R.layout.items_show_more, VideoMore.this, voice_list) {
							public View getView(int position, View convertView, ViewGroup parent, VoiceInfo t) {
								setImage(R.id.item__show_more_im, t.getPicurl(), _130dp, _80dp);
								setText(R.id.item__show_more_title, t.getTitle());
								setText(R.id.item__show_more_number, t.getClick_sum() + "");
								convertView.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										if (UserData.getUser() == null) {
											Util.show("请登陆");
											intentActivity(Login.class);
										} else {
											if (t != null) {
												 // The stored id is a string, so a non-numeric id
												 // makes Integer.parseInt throw here.
												 playAudio(Integer.parseInt(t.getId()), Uri.parse(t.getVideourl()));
											} else {
												Util.show("数据可能过期了！");
											}
										}
									}
								});
								return convertView;
							}

						};
					}
					listview.setAdapter(voice_adapter);
				}
			}
			// 视频播放记录
			else if ("video".equals(jilu)) {
				TopTitle.setText("最近播放记录");
				List<VideoModel> video_list = null;
				try {
					dbUtils3 = DbUtils.create(VideoMore.this, "video_play_jilu");
					// The video table's timestamp column is named newDate, with a capital D,
					// unlike the voice table's newdate.
					video_list = dbUtils3.findAll(Selector.from(VideoModel.class).orderBy("newDate", true));
				} catch (DbException e) {
					e.printStackTrace();
				}
				if (video_list == null)
					video_list = new ArrayList<VideoModel>();
				LogUtils.e(video_list.size() + "________--");
				if (video_list == null || video_list.size() == 0) {
					listview.setVisibility(View.GONE);
					no_jilu.setVisibility(View.VISIBLE);
				} else {
					@SuppressWarnings("unchecked")
					BaseMallAdapter<VideoModel> video_adapter = (BaseMallAdapter<VideoModel>) listview.getAdapter();
					if (video_adapter == null) {
						video_adapter = new BaseMallAdapter<VideoModel>(R.layout.items_show_more, VideoMore.this, video_list) {
							public View getView(int position, View convertView, ViewGroup parent, VideoModel t) {
								setImage(R.id.item__show_more_im, t.picurl, _130dp, _80dp);
								setText(R.id.item__show_more_title, t.title);
								setText(R.id.item__show_more_number, t.click_sum + "");
								convertView.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										if (UserData.getUser() == null) {
											Util.show("请登陆");
											intentActivity(Login.class);
										} else {
											if (t != null) {
												playVideo(t.id, Uri.parse(t.videourl));
											} else {
												Util.show("数据可能过期了！");
											}
										}
									}
								});
								return convertView;
							}

						};
					}
					listview.setAdapter(video_adapter);
				}
			}
		}
		// 进入获取网络数据播放
		else {
			// Opens the video history database so the item click listener can record plays from
			// the network list.
			dbUtils3 = DbUtils.create(VideoMore.this, "video_play_jilu");
			getTag();
		}
	}

	private void setListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (UserData.getUser() == null) {
					Util.show("请登陆...");
					intentActivity(Login.class);
				} else {
					if ("voice".equals(jilu)) {
						// The adapter's element type is chosen to match the jilu mode that built
						// it; a mismatch would fail with a ClassCastException when an item is
						// read.
						BaseMallAdapter<VoiceInfo> adapter = (BaseMallAdapter<VoiceInfo>) parent.getAdapter();
						VoiceInfo model = adapter.getItem(position);
						try {
							String date = model.getNewdate();
							// Stamps the current time in yyyy-MM-dd HH:mm:ss format, saves it,
							// then restores the old value, so the history row gets the new time
							// while the item in memory keeps its shown date.
							model.setNewdate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
							dbUtils3.saveOrUpdate(model);
							model.setNewdate(date);
						} catch (DbException e) {
							e.printStackTrace();
						}
						// Playback starts even if saving the history entry threw, because the
						// DbException is caught above.
						playAudio(Integer.parseInt(model.id), Uri.parse(model.getVideourl()));
					} else {
						BaseMallAdapter<VideoModel> adapter = (BaseMallAdapter<VideoModel>) parent.getAdapter();
						VideoModel model = adapter.getItem(position);
						try {
							String date = model.newDate;
							model.newDate = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
							dbUtils3.saveOrUpdate(model);
							model.newDate = date;
						} catch (DbException e) {
							e.printStackTrace();
						}
						playVideo(model.id, Uri.parse(model.videourl));
					}
				}
			}
		});
	}

	private void findView() {
		listview = (ListView) findViewById(R.id.Video_more);
		// Opens xUtils' default database; only the named history databases are queried in this
		// class.
		dbUtils = DbUtils.create(this);
		_130dp = Utils.dipToPx(this, 130);
		_80dp = Utils.dipToPx(this, 80);
		no_jilu = (TextView) findViewById(R.id.a_video_more_none);
	}

	// 按 juese、ntypeid 与搜索关键字分页获取视频列表
	private void getData(String juese, String ntypeid, String serachText) {
		if (!isLoading) {
			isLoading = true;
			
			Map<String, String> params = new HashMap<String, String>();

			// typeid is fixed at "2"; page size comes from size (20) and the current page from
			// page.
			params.put("typeid", "2");
			params.put("keywords", serachText);
			params.put("pagesize_", size + "");
			params.put("curpage", page + "");
			params.put("juese", juese);
			params.put("ntypeid", ntypeid);

			CustomProgressDialog cpd = null;
			// The progress dialog appears only for page 2 and later, so the first load shows none.
			if (1 < page) {
				cpd = CustomProgressDialog.showProgressDialog(VideoMore.this, "加载中...");
			}
			// A final copy lets the anonymous callback close the dialog, which may be null.
			final CustomProgressDialog cpd2 = cpd;
			NewWebAPI.getNewInstance().getYda360Request("/ydvideojson.asp?action=get_news", params, new WebRequestCallBack() {
				@Override
				public void success(Object result) {
					super.success(result);
					if (Util.isNull(result)) {
						Util.show("获取视频列表失败！");
					} else {

						JSONObject json = JSON.parseObject(result.toString());
						// Only a response whose code is 200 is read as a list; otherwise the
						// server's message is shown.
						if (200 != json.getIntValue("code")) {
							Util.show(json.getString("message"));
						} else {
							String array_string = json.getString("list");
							List<VideoModel> list = JSON.parseArray(array_string, VideoModel.class);
							// An empty or missing list leaves the current adapter untouched.
							if (list != null && list.size() > 0) {
								@SuppressWarnings("unchecked")
								BaseMallAdapter<VideoModel> adapter = (BaseMallAdapter<VideoModel>) listview.getAdapter();
								// The first successful page creates and sets the adapter; later
								// pages append through add and updateUI.
								if (adapter == null) {
									adapter = new BaseMallAdapter<VideoModel>(R.layout.items_show_more, VideoMore.this, list) {
										public View getView(int position, View convertView, ViewGroup parent, VideoModel t) {

											setImage(R.id.item__show_more_im, t.picurl, _130dp, _80dp);
											setText(R.id.item__show_more_title, t.title);
											setText(R.id.item__show_more_number, t.click_sum + "");

											return convertView;
										}

									};
									listview.setAdapter(adapter);
								} else {
									adapter.add(list);
									adapter.updateUI();
								}
							}
						}
					}

				}

				@Override
				public void requestEnd() {
					super.requestEnd();
					if (cpd2 != null) {
						cpd2.cancel();
						cpd2.dismiss();
					}
					// The page advances and the guard clears here rather than in success, so the
					// next call asks for the following page whatever success found.
					page++;
					isLoading = false;
				}
			});
		}
	}

	private void getTag() {
		// Maps the tag to filter arguments and a title. For example, tag 3 sends juese "7" with no
		// ntypeid, and tag 11 sends all filters empty; an unknown tag loads nothing and leaves the
		// title unchanged.
		switch (getIntent().getIntExtra("tag", 0)) {
		case 1:
			getData("", "8", "");
			TopTitle.setText("创业必备");
			break;
		case 3:
			getData("7", "", "");
			TopTitle.setText("适合商家");
			break;
		case 2:
			getData("6", "", "");
			TopTitle.setText("适合创业者");
			break;
		case 33:
			getData("", "5", "");
			TopTitle.setText("名人演讲");
			break;
		case 22:
			getData("", "6", "");
			TopTitle.setText("会议视频");
			break;
		case 11:
			getData("", "", "");
			TopTitle.setText("全部");
			break;
		case 99:
			// Only tag 99 passes the caller's search text as keywords, together with juese "5".
			String serachText = getIntent().getStringExtra("serachText");
			getData("5", "", serachText);
			TopTitle.setText("联盟商家");
			break;

		default:
			break;
		}
	}

	private void intTop() {
		TopTitle = (TextView) findViewById(R.id.top_center);
		View TopBack = findViewById(R.id.top_rl_back);
		// The back control simply finishes the activity.
		TopBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
