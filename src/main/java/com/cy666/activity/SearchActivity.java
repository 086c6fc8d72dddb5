/*
 * Runs a keyword search over news, video or voice items, chosen by the "pageType" intent extra,
 * and pages the results into one ListView. A text watcher switches the top button between search
 * and cancel. Pressing search hides the keyboard, resets page to 1, attaches the matching adapter
 * and calls searchNews, searchVideo or searchVoice. Each request callback expects a JSON reply
 * with code 200 and a "list" array, fills the adapter on the list and advances page. An empty
 * first page shows a panel whose buttons repeat the keyword in the other two kinds, and scrolling
 * to the bottom fetches the next page while isLoading blocks overlapping requests.
 */
package com.cy666.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cy666.activity.news.YDNewsDetailFrame;
import com.cy666.activity.video.VideoDetail;
import com.cy666.activity.video.VoiceDetailActivity;
import com.cy666.adapter.BaseMallAdapter;
import com.cy666.model.New;
import com.cy666.model.UserData;
import com.cy666.model.VideoModel;
import com.cy666.model.VoiceInfo;
import com.cy666.net.NewWebAPI;
import com.cy666.net.WebRequestCallBack;
import com.cy666.util.AnimeUtil;
import com.cy666.util.Util;
import com.cy666.widget.CustomProgressDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.framework.utils.Utils;

public class SearchActivity extends Cy666Activity {
	/**
	 * 1-based page number sent as "curpage"; reset to 1 for each new search and incremented only
	 * after a non-empty page is added.
	 */
	private int page = 1;
	/**
	 * Page size sent as "pagesize_"; the scroll listener also compares it with the adapter's last
	 * added count to decide whether another page may exist.
	 */
	private int size = 15;
	/**
	 * Set by the scroll listener before it requests a next page and cleared by the callbacks, so a
	 * second scroll stop does not start a duplicate request.
	 */
	private boolean isLoading = false;
    /**
     * Written by onScroll on every scroll and read by onScrollStateChanged once scrolling stops.
     */
    private boolean isScrollBottom=false;
	InputMethodManager Imm;
	private EditText a_search_edit;
	private TextView findNews, findVideo, findVoice;
	private ImageView animView;
	private ListView listview;
	private View searchView, ListLayout, noResultView;
	private TextView SearchButton;
	/**
	 * dbUtils holds cached result rows; dbUtils2 and dbUtils3 receive a video or voice item when
	 * it is opened from the list.
	 */
	private DbUtils dbUtils, dbUtils3,dbUtils2;
	// news
	BaseMallAdapter<New> newsadapter = null;
	List<New> newslist = null;
	/**
	 * Null when the intent lacks the extra; then none of the "news", "video" or "voice" branches
	 * below run.
	 */
	private String pageType = "";
	private String serachText = "";
	// voice
	BaseMallAdapter<VoiceInfo> voiceadapter = null;
	List<VoiceInfo> voicelist = null;
	// video
	List<VideoModel> videoList = null;
	BaseMallAdapter<VideoModel> videoadapter = null;
	private int _75dp;
	private int _80dp;
	/**
	 * The initial 90 is replaced in findview by the pixel size for 90dp before any adapter reads
	 * it.
	 */
	private int _90dp = 90;
	private int _110dp = 110;
	private int _130dp;
	String keywords = "";
	/**
	 * Counts presses of the search button; only the first press, at 0, restyles the list
	 * background.
	 */
	int indexYes = 0;
	int index = 0;

	// 监听文本框内容的变化
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Keeps the no-result panel's three buttons labelled with the current text as it is
			// typed.
			findNews.setText("找资讯 : " + s);
			findVideo.setText("找视频 : " + s);
			findVoice.setText("找音频 : " + s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Runs before every edit, so any change first labels the button as search;
			// afterTextChanged then switches it back to cancel if the box ended up empty.
			SearchButton.setText("搜索");
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Example: deleting the only character passes through beforeTextChanged, which sets
			// search, and then here, which sets cancel, so an empty box makes the button close the
			// screen.
			if ("".equals(a_search_edit.getText().toString())) {
				SearchButton.setText("取消");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The transparent theme is applied before setContentView so the inflated layout uses it.
		setTheme(R.style.Transparent);
		setContentView(R.layout.a_search);
		init();
	}

	/**
	 * findview must run first because setView and setListener use the views it looks up; pageType
	 * is read here but only used later, at click time.
	 */
	private void init() {
		findview();
		setView();
		getInten();
		setListener();
	}

	private void findview() {
		searchView = findViewById(R.id.a_search_top);
		searchView.getBackground().setAlpha(100);
		searchView.setBackgroundColor(getResources().getColor(R.color.search_layout));
		animView = (ImageView) findViewById(R.id.a_search_anim);
		a_search_edit = (EditText) findViewById(R.id.a_search_edit);
		SearchButton = (TextView) findViewById(R.id.a_search_button);
		listview = (ListView) findViewById(R.id.a_search_listview);
		ListLayout = findViewById(R.id.a_search_listview_layout);
		ListLayout.getBackground().setAlpha(50);
		noResultView = findViewById(R.id.a_search_noresult);
		findNews = (TextView) findViewById(R.id.a_search_noresult_findnews);
		findVideo = (TextView) findViewById(R.id.a_search_noresult_findvideo);
		findVoice = (TextView) findViewById(R.id.a_search_noresult_findvoice);
		// Pixel sizes passed to setImage by the adapters: 90 and 75 for news rows, 130 and 80 for
		// voice and video rows.
		_130dp = Utils.dipToPx(this, 130);
		_80dp = Utils.dipToPx(this, 80);
		_90dp = Utils.dipToPx(this, 90);
		_75dp = Utils.dipToPx(this, 75);
		// Separate named databases, written when a voice or video item is opened from the list.
		dbUtils3 = DbUtils.create(this, "voice_play_jilu");
		dbUtils2 = DbUtils.create(this, "video_play_jilu");
	}

	private void getInten() {
		pageType = getIntent().getStringExtra("pageType");
	}

	private void setView() {
		a_search_edit.setFocusable(true);
		a_search_edit.setFocusableInTouchMode(true);
		a_search_edit.requestFocus();
		// Default database holding the cached New and VideoModel rows.
		dbUtils = DbUtils.create(this);
		Imm = (InputMethodManager) a_search_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Builds the news adapter once and reuses it; setAdapter runs on every call so the list shows
	 * news, which searchNews relies on when it casts listview.getAdapter().
	 */
	private void initNewsAdapter() {
		if (newsadapter == null) {
			newsadapter = new BaseMallAdapter<New>(R.layout.item_main_right_item, this, newslist) {
				@Override
				public View getView(final int position, View convertView, ViewGroup parent, final New t) {
					ImageView itemPic = (ImageView) convertView.findViewById(R.id.item_img);
					setImage(R.id.item_img, t.picurl, _90dp, _75dp);
					setText(R.id.item_name, t.title);
					setText(R.id.item_content, t.content);
					String date = t.newDate;
					// Keeps only the text before the first space of newDate; appending "" turns a
					// null date into "null", which has no space, so a null date skips the split
					// and is passed on unchanged.
					if (-1 != (date + "").indexOf(" ")) {
						date = t.newDate.split(" ")[0];
					}
					setText(R.id.item_date, date);
					setText(R.id.item_comment, t.comment + "条评论");
					// If the image view still has no drawable after setImage, a placeholder
					// picture is shown instead.
					if (itemPic.getDrawable() == null) {
						itemPic.setImageResource(R.drawable.voice_nopic);
					}
					// The row's own click listener opens the news detail screen with the item's
					// id.
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(SearchActivity.this, YDNewsDetailFrame.class);
							intent.putExtra("id", t.id);
							startActivity(intent);
						}
					});
					return convertView;
				}
			};
		}
		listview.setAdapter(newsadapter);
	}

	private void setListener() {

		a_search_edit.addTextChangedListener(watcher);
		SearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Imm = (InputMethodManager) a_search_edit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				Imm.hideSoftInputFromWindow(a_search_edit.getWindowToken(), 0);
				// Only the first press restyles ListLayout with a light gray background.
				if (indexYes == 0) {
					ListLayout.getBackground().setAlpha(100);
					ListLayout.setBackgroundColor(getResources().getColor(R.color.lightgray_more));
				}
				// The button label, kept by the text watcher, decides the action: search runs a
				// query for pageType, cancel closes the screen.
				if ("搜索".equals(SearchButton.getText().toString())) {
					String keyword = a_search_edit.getText().toString();// 查询关键字
					// Hides the old results until a callback shows the new page.
					if (listview.getVisibility() == View.VISIBLE) {
						listview.setVisibility(View.GONE);
					}
					// Each branch attaches its adapter before the request, because the callbacks
					// use that adapter to know where to add results.
					if ("news".equals(pageType)) {
						AnimeUtil.startImageAnimation(animView);
						page = 1;
						initNewsAdapter();
						searchNews(keyword);
					} else if ("video".equals(pageType)) {
						AnimeUtil.startImageAnimation(animView);
						page = 1;
						initVideoAdapter();
						searchVideo(keyword);
					} else if ("voice".equals(pageType)) {
						AnimeUtil.startImageAnimation(animView);
						page = 1;
						initVoiceAdapter();
						searchVoice(keyword);
					}
					indexYes++;
				} else if ("取消".equals(SearchButton.getText().toString())) {
					finish();
				}
			}

		});
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 滚动停止
                    // Paging starts only when scrolling has stopped with the last row visible.
                    if (isScrollBottom && (view.getLastVisiblePosition() == view.getCount() - 1)) {
                        BaseMallAdapter<VideoModel> adapter = (BaseMallAdapter<VideoModel>) listview.getAdapter();
                        // With size 15, a next page is requested only if the adapter's
                        // getLastAddCount() is at least 15; a shorter last batch ends paging, and
                        // isLoading blocks a second request while one is running.
                        if (adapter != null && !isLoading && size <= adapter.getLastAddCount()) {
                            isLoading = true;
                            String keyword = a_search_edit.getText().toString();
                            // The kind the list shows pages on: the no-result panel may have
                            // shown another kind than pageType.
                            if (listview.getAdapter() == newsadapter) {
                                // page is not reset here, so the search method fetches the page
                                // after the last one added.
                                searchNews(keyword);
                            }else if (listview.getAdapter() == videoadapter) {
        						searchVideo(keyword);
        					} else if (listview.getAdapter() == voiceadapter) {
        						searchVoice(keyword);
        					}
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: rows 10 to 14 visible out of 15 gives 10 + 5 == 15, so the list is at
                // its bottom.
                isScrollBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
            }
        });
		// Routes by pageType; the video branch sends a user who is not logged in to Login instead
		// of the detail screen.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if ("news".equals(pageType)) {
					BaseMallAdapter<New> adapter = (BaseMallAdapter<New>) listview.getAdapter();
					New news = adapter.getItem(position);
					Intent intent = new Intent(SearchActivity.this, YDNewsDetailFrame.class);
					intent.putExtra("id", news.id);
					startActivity(intent);
				} else if ("video".equals(pageType)) {
					Intent intent = new Intent();
					if (UserData.getUser() == null) {
						intent.setClass(SearchActivity.this, Login.class);
						startActivity(intent);
					} else {
						@SuppressWarnings("unchecked")
						BaseMallAdapter<VideoModel> adapter = (BaseMallAdapter<VideoModel>) parent.getAdapter();
						VideoModel t = adapter.getItem(position);
						// The video id is sent as a string extra.
						intent.putExtra("id", t.id + "");
						intent.setClass(SearchActivity.this, VideoDetail.class);
						startActivity(intent);
					}
				} else if ("voice".equals(pageType)) {
					Intent intent = new Intent(SearchActivity.this, VideoDetail.class);
					// Voice items open VideoDetail with their id, picture and media address, plus
					// type "voice".
					intent.putExtra("id", voicelist.get(position).getId());
					intent.putExtra("picUri", voicelist.get(position).getPicurl());
					intent.putExtra("uri", voicelist.get(position).getVideourl());
					intent.putExtra("type", "voice");
					startActivity(intent);
				}
			}
		});

		// The panel buttons rerun the current text as another kind of search; the adapter is
		// attached before the request for the same reason as in the search button.
		findNews.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Imm.hideSoftInputFromWindow(a_search_edit.getWindowToken(), 0);
				AnimeUtil.startImageAnimation(animView);
				initNewsAdapter();
				page = 1;
				searchNews(a_search_edit.getText().toString());
			}
		});
		findVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Imm.hideSoftInputFromWindow(a_search_edit.getWindowToken(), 0);
				AnimeUtil.startImageAnimation(animView);
				initVideoAdapter();
				page = 1;
				searchVideo(a_search_edit.getText().toString());
			}
		});
		findVoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Imm.hideSoftInputFromWindow(a_search_edit.getWindowToken(), 0);
				AnimeUtil.startImageAnimation(animView);
				initVoiceAdapter();
				page = 1;
				searchVoice(a_search_edit.getText().toString());
			}
		});

	}

	/**
	 * Requests one page of news for keyword using the current page and size; typeid and ntypeid
	 * are fixed values sent with every news query.
	 */
	private void searchNews(final String keyword) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pagesize_", size + "");
		params.put("curpage", page + "");
		params.put("typeid", "7");
		params.put("ntypeid", "56");
		params.put("keywords", keyword);
		NewWebAPI.getNewInstance().getYda360Request("/ydnewsjson.asp?action=get_news", params, new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				super.success(result);
				// A null result, a code other than 200, a missing list or any parse exception all
				// end with the same retry toast and stop the loading animation.
				if (Util.isNull(result)) {
					Util.show("网络异常，请重试！");
					AnimeUtil.cancelImageAnimation(animView);
				} else {
					try {
						JSONObject json = JSON.parseObject(result.toString());
						if (200 != json.getIntValue("code")) {
							Util.show("网络异常，请重试！");
							AnimeUtil.cancelImageAnimation(animView);
							return;
						}
						String array_string = json.getString("list");
						if (Util.isNull(array_string)) {
							Util.show("网络异常，请重试！");
							AnimeUtil.cancelImageAnimation(animView);
							return;
						}
						newslist = JSON.parseArray(array_string, New.class);
					} catch (Exception e) {
						Util.show("网络异常，请重试！");
						AnimeUtil.cancelImageAnimation(animView);
						return;
					}

					if (null != newslist && newslist.size() > 0) {
						if (View.GONE == listview.getVisibility()) {
							listview.setVisibility(View.VISIBLE);
						}
						// Takes the adapter the list currently shows, which initNewsAdapter
						// attached before the request.
						newsadapter = (BaseMallAdapter<New>) listview.getAdapter();
						// Page 1 replaces the shown rows; when the search box is blank, the New
						// rows cached in dbUtils are also replaced by this page.
						if (1 == page) {
							newsadapter.clear();
							try {
								if (Util.isNull(a_search_edit.getText().toString().trim())) {
									try {
										dbUtils.deleteAll(New.class);
									} catch (DbException e) {
										e.printStackTrace();
									}
									dbUtils.saveAll(newslist);
								}
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
						newsadapter.add(newslist);
						noResultView.setVisibility(View.GONE);
						AnimeUtil.cancelImageAnimation(animView);
						newsadapter.updateUI();
						// Advances only after a non-empty page, so the next scroll fetches the
						// following one.
						page++;
						isLoading = false;
					} else {
						// An empty later page only shows a no-more-content toast and keeps the
						// current rows.
						if (page > 1) {
							Util.show("暂无更多相关内容");
						} else {
							if (listview.getVisibility() == View.VISIBLE) {
								listview.setVisibility(View.GONE);
							}
							noResultView.setVisibility(View.VISIBLE);
							AnimeUtil.cancelImageAnimation(animView);
							// News just came up empty, so only the video and voice buttons are
							// offered, labelled with the keyword.
							findNews.setVisibility(View.GONE);
							findVideo.setVisibility(View.VISIBLE);
							findVoice.setVisibility(View.VISIBLE);
							findVideo.setText("找视频 : " + keyword);
							findVoice.setText("找音频 : " + keyword);
							Util.show("暂无相关内容！");
						}
					}
				}
			}

			@Override
			public void requestEnd() {
				super.requestEnd();
				// Clears the flag so the scroll listener can request again.
				isLoading = false;
			}
		});
	}

	/**
	 * Same flow as searchNews against the video endpoint with typeid 2, except that a failing code
	 * shows the server's "message".
	 */
	private void searchVideo(final String keyword) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("typeid", "2");
		params.put("pagesize_", size + "");
		params.put("curpage", page + "");
		params.put("keywords", keyword);
		// Pages after the first show a progress dialog, since the first page already shows the
		// image animation.
		CustomProgressDialog progressDialog = null;
		if (1 < page) {
			progressDialog = CustomProgressDialog.showProgressDialog(this, "加载中...");
		}
		// A final copy is needed because progressDialog is assigned twice and the anonymous
		// callback can only capture an effectively final local.
		final CustomProgressDialog dialogRef = progressDialog;
		NewWebAPI.getNewInstance().getYda360Request("/ydvideojson.asp?action=get_news", params, new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				super.success(result);
				if (Util.isNull(result)) {
					AnimeUtil.cancelImageAnimation(animView);
					Util.show("网络异常，请重试！");
				} else {
					try {
						JSONObject json = JSON.parseObject(result.toString());
						if (200 != json.getIntValue("code")) {
							Util.show(json.getString("message"));
							AnimeUtil.cancelImageAnimation(animView);
							return;
						}
						String array_string = json.getString("list");
						videoList = JSON.parseArray(array_string, VideoModel.class);
					} catch (Exception e) {
						Util.show("网络异常，请重试！");
						AnimeUtil.cancelImageAnimation(animView);
						return;
					}
					if (null != videoList && 0 < videoList.size()) {
						if (View.GONE == listview.getVisibility()) {
							listview.setVisibility(View.VISIBLE);
						}
						videoadapter = (BaseMallAdapter<VideoModel>) listview.getAdapter();
						// Page 1 replaces the shown rows and may also refresh the VideoModel rows
						// cached in dbUtils.
						if (1 == page) {
							videoadapter.clear();
							try {
								if (Util.isNull(serachText)) {
									try {
										dbUtils.deleteAll(VideoModel.class);
									} catch (DbException e) {
										e.printStackTrace();
									}
									dbUtils.saveAll(videoList);
								}
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
						videoadapter.add(videoList);
						noResultView.setVisibility(View.GONE);
						AnimeUtil.cancelImageAnimation(animView);
						videoadapter.updateUI();
						page++;
						isLoading = false;
					} else {
						if (page > 1) {
							Util.show("暂无更多相关内容");
						} else {
							noResultView.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
							// Video came up empty, so the news and voice buttons are offered.
							findNews.setVisibility(View.VISIBLE);
							findVideo.setVisibility(View.GONE);
							findVoice.setVisibility(View.VISIBLE);
							AnimeUtil.cancelImageAnimation(animView);
							findNews.setText("找资讯 : " + keyword);
							findVoice.setText("找音频 : " + keyword);
							Util.show("暂无相关内容！");
						}
					}
				}
			}

			@Override
			public void requestEnd() {
				super.requestEnd();
				// Only set for pages after the first; closed here when the request ends.
				if (dialogRef != null) {
					dialogRef.cancel();
					dialogRef.dismiss();
				}
				isLoading = false;
			}
		});

	}

	/**
	 * Requests one page of voice items from the same endpoint as video, told apart by typeid 1.
	 */
	private void searchVoice(final String keyword) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pagesize_", size + "");
		map.put("curpage", page + "");
		map.put("typeid", "1");
		map.put("keywords", keyword);
		NewWebAPI.getNewInstance().getYda360Request("/ydvideojson.asp?action=get_news", map, new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				if (Util.isNull(result)) {
					Util.show("网络异常，请重试！");
					AnimeUtil.cancelImageAnimation(animView);
				} else {
					// Logs the raw response before parsing.
					LogUtils.e(result.toString());
					try {
						JSONObject json = JSON.parseObject(result.toString());
						if (200 != json.getIntValue("code")) {
							Util.show(json.getString("message"));
							AnimeUtil.cancelImageAnimation(animView);
							return;
						}
						String josnString = json.getString("list");
						if (Util.isNull(josnString)) {
							Util.show("网络异常，请重试！");
							AnimeUtil.cancelImageAnimation(animView);
							return;
						}
						voicelist = JSON.parseArray(json.getString("list"), VoiceInfo.class);
					} catch (Exception e) {
						// Parse failures show a data-error toast instead of the network one.
						Util.show("数据异常，请稍后重试！");
						AnimeUtil.cancelImageAnimation(animView);
						return;
					}
					// Uses the voiceadapter field directly rather than the list's adapter, so
					// initVoiceAdapter must have run first; every caller in this file does so, and
					// the scroll path only calls here when the list already shows voiceadapter.
					if (null != voicelist && 0<voicelist.size()) {
						if (View.GONE == listview.getVisibility()) {
							listview.setVisibility(View.VISIBLE);
						}
						// Page 1 replaces the list; later pages are appended to it.
						if (1 == page) {
							voiceadapter.clear();
						}
						voiceadapter.add(voicelist);
						noResultView.setVisibility(View.GONE);
						AnimeUtil.cancelImageAnimation(animView);
						voiceadapter.updateUI();
						page++;
					} else {
						if (page > 1) {
							Util.show("暂无更多相关内容");
						} else {
							listview.setVisibility(View.GONE);
							noResultView.setVisibility(View.VISIBLE);
							// Voice came up empty, so the video and news buttons are offered.
							findVoice.setVisibility(View.GONE);
							findNews.setVisibility(View.VISIBLE);
							findVideo.setVisibility(View.VISIBLE);
							AnimeUtil.cancelImageAnimation(animView);
							findVideo.setText("找视频 : " + keyword);
							findNews.setText("找资讯 : " + keyword);
							Util.show("暂无相关内容！");
						}
					}
				}
			}

			// Voice requests have no dialog; only the loading flag is reset.
			@Override
			public void requestEnd() {
				isLoading = false;
			}
		});
	}

	/**
	 * Builds the voice adapter once, seeded with whatever voicelist holds at that moment, and
	 * attaches it to the list on every call.
	 */
	private void initVoiceAdapter() {
		if (null == voiceadapter) {
			voiceadapter = new BaseMallAdapter<VoiceInfo>(R.layout.items_show_more, this, voicelist) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent, final VoiceInfo t) {
					setImage(R.id.item__show_more_im, t.getPicurl(), _130dp, _80dp);
					setText(R.id.item__show_more_title, t.getTitle());
					setText(R.id.item__show_more_number, t.getClick_sum() + "");
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opening an item needs a logged-in user; otherwise a login prompt is
							// shown and the Login screen opens.
							if (UserData.getUser() == null) {
								Util.show("请登陆...");
								intentActivity(Login.class);
							} else {
								try {
									// The item is stored in dbUtils3 with newdate set to the
									// current time, then its previous date is put back so the
									// shown item is unchanged.
									String date = t.getNewdate();
									t.setNewdate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
									dbUtils3.saveOrUpdate(t);
									t.setNewdate(date);
								} catch (DbException e) {
									e.printStackTrace();
								}
								Intent intent = new Intent(SearchActivity.this, VoiceDetailActivity.class);
								intent.putExtra("id", t.getId());
								startActivity(intent);
							}
						}
					});
					return convertView;
				}
			};
		}
		listview.setAdapter(voiceadapter);
	}

	/**
	 * Reads the VideoModel rows cached in dbUtils; they seed the adapter only when it is first
	 * built, while later calls reuse the existing adapter and only replace the videoList field.
	 */
	private void initVideoAdapter() {
		try {
			videoList = dbUtils.findAll(VideoModel.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (null == videoadapter) {
			videoadapter = new BaseMallAdapter<VideoModel>(R.layout.items_show_more, this, videoList) {
				@Override
				public View getView(final int position, View convertView, ViewGroup parent, final VideoModel t) {
					setImage(R.id.item__show_more_im, t.picurl, _130dp, _80dp);
					setText(R.id.item__show_more_title, t.title);
					setText(R.id.item__show_more_number, t.click_sum + "");
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (UserData.getUser() == null) {
								Util.show("请登陆...");
								intentActivity(Login.class);
							} else {
								// The item is saved to dbUtils2 with newDate set to the current
								// time and its old value restored afterwards, as with voice rows.
								VideoModel item = videoadapter.getItem(position);
								try {
									String date = item.newDate;
									item.newDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
									dbUtils2.saveOrUpdate(item);
									item.newDate = date;
								} catch (DbException e1) {
								}
								Intent intent = new Intent(SearchActivity.this, VideoDetail.class);
								intent.putExtra("id", t.id + "");
								startActivity(intent);
							}
						}
					});
					return convertView;
				}
			};
		}

		listview.setAdapter(videoadapter);

	}
	
	@Override
	protected void onResume() {
		// The keyboard is shown 200 ms later on the main thread, so the edit box can gain window
		// focus first.
		a_search_edit.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 显示输入框，并开启输入法
				Imm = (InputMethodManager) a_search_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				Imm.showSoftInput(a_search_edit, 0);
			}
		}, 200);
		super.onResume();
	}
}
