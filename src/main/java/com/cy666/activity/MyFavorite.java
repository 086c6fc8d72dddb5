/*
 * Shows the current user's saved items (mixed, voice, video and news) in four list views, of which
 * the popup menu on the title bar makes one visible at a time. On create it starts one request per
 * list, each to its own server endpoint. Each loader builds its list adapter from the first
 * non-empty result and refills the same adapter on later loads. A long press asks for
 * confirmation, then calls CancelSC to remove the item on the server and drops the row locally.
 * The shared deleteType field tells CancelSC's response which other list to reload, so the mixed
 * list and the typed lists stay in step. The page counter, raised each time a request ends, only
 * decides whether a loader shows a progress dialog.
 */
package com.cy666.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cy666.activity.news.YDNewsDetailFrame;
import com.cy666.activity.video.VideoDetail;
import com.cy666.activity.video.VoiceDetailActivity;
import com.cy666.adapter.BaseMallAdapter;
import com.cy666.model.All;
import com.cy666.model.New;
import com.cy666.model.UserData;
import com.cy666.model.VideoModel;
import com.cy666.model.VoiceInfo;
import com.cy666.net.NewWebAPI;
import com.cy666.net.WebRequestCallBack;
import com.cy666.util.Util;
import com.cy666.widget.CustomProgressDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.framework.utils.Utils;

/**
 * 我的收藏
 * 
 */
public class MyFavorite extends Cy666Activity implements View.OnClickListener {

	/**
	 * These fields are filled by ViewUtils.inject in onCreate and stay null until then, so nothing
	 * may touch them before that call.
	 */
	@ViewInject(R.id.top_rl_back)
	private View TopBack;
	@ViewInject(R.id.top_center)
	private TextView TopTitle;
	@ViewInject(R.id.top_screen)
	private TextView TopScreen;
	/**
	 * Only one of these four lists is meant to be visible at a time; the popup menu handlers hide
	 * three and show one.
	 */
	@ViewInject(R.id.myfavorite_video_list)
	private ListView videolistView;
	@ViewInject(R.id.myfavorite_voice_list)
	private ListView voicelistView;
	@ViewInject(R.id.myfavorite_news_list)
	private ListView newslistView;
	@ViewInject(R.id.myfavorite_all_list)
	private ListView alllistView;
	@ViewInject(R.id.main_videolistview)
	private ListView main_videolistview;
	/**
	 * Starts at 1 and is raised in every requestEnd. Every request sends curpage as 1 whatever
	 * this holds, so it only gates the progress dialog in each loader.
	 */
	private int page = 1;
	/**
	 * Sent as pagesize_, so each list asks the server for at most 15 items.
	 */
	private int size = 15;
	/**
	 * These defaults are in dp. initWidget overwrites both with Utils.dipToPx results, and rows
	 * pass them to setImage as the thumbnail size.
	 */
	private int _130dp = 130;
	private int _80dp = 80;
	/**
	 * Built by showPopupWindow. It is null before the first open and after the menu's touch
	 * handler clears it.
	 */
	PopupWindow popview;
	Map map = new HashMap();
	List<Object> list = new ArrayList<>();
	private DbUtils dbUtils;
	String path = "";
	/**
	 * Set by a row's delete confirmation and read only when CancelSC's response arrives, to choose
	 * which other list to reload.
	 */
	String deleteType = "";
	int tag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_myfavorite);
		// Must run after setContentView so the injected views exist, and before init uses them.
		ViewUtils.inject(this);// 注入view和事件
		init();
	}

	/**
	 * initWidget sets the thumbnail sizes before getData starts loading rows.
	 */
	private void init() {
		initTop();
		setListener();
		initWidget();
		getData();
	}

	/**
	 * Starts four independent requests. A loader started while page is 1 gets getAllData's dialog
	 * rule (2 > 1, so it shows) and not the typed loaders' rule (which needs page > 1).
	 */
	private void getData() {
		getAllData();
		getVoiceData();
		getVideoData();
		getNewsData();
	}

	private void initWidget() {
		_130dp = Utils.dipToPx(this, 130);
		_80dp = Utils.dipToPx(this, 80);
		dbUtils = DbUtils.create(this);
	}

	/**
	 * Fetches the mixed favorites (collection_alllist) into alllistView. Each row's ystid picks
	 * the detail screen, the delete endpoint and which typed list to reload after a delete.
	 */
	private void getAllData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", UserData.getUser().getUserId());
		params.put("pagesize_", size + "");
		params.put("curpage", "1");
		String url = "/ydvideojson.asp?action=collection_alllist";
		final CustomProgressDialog cpd;
		// Shows the dialog only while page < 2. The typed loaders use the opposite test, so a
		// reload started by CancelSC after the first loads shows a dialog for a typed list but
		// none here.
		if (2 > page) {
			cpd = CustomProgressDialog.showProgressDialog(this, "加载中...");
		} else {
			cpd = null;
		}
		NewWebAPI.getNewInstance().getYda360Request(url, params,
				new WebRequestCallBack() {
					@Override
					public void success(Object result) {
						super.success(result);
						JSONObject json = JSON.parseObject(result.toString());
						// Any other code is ignored without notice, and the list keeps its current
						// rows.
						if (200 == json.getIntValue("code")) {
							String array_string = json.getString("list");
							List<All> list = JSON.parseArray(array_string,
									All.class);
							// An empty list still empties an adapter that an earlier load filled, so
							// a reload after the last delete leaves no stale row.
							if (!Util.isNull(array_string) && list != null
									&& (list.size() > 0 || alllistView.getAdapter() != null)) {
								@SuppressWarnings("unchecked")
								BaseMallAdapter<All> adapter = (BaseMallAdapter<All>) alllistView
										.getAdapter();
								// The adapter is made once, and its row listeners come from
								// getView. Later loads keep the same adapter and swap its rows
								// through clear, add and updateUI.
								if (adapter == null) {
									adapter = new BaseMallAdapter<All>(
											R.layout.item_soucang_item,
											MyFavorite.this, list) {
										@Override
										public View getView(final int position,
												View convertView,
												ViewGroup parent,
												final All t) {
											// setImage draws the thumbnail at the pixel sizes from
											// initWidget. If the view still has no drawable
											// afterwards, the placeholder image is used instead.
											ImageView itemPic = setImage(
													R.id.item_shoucang_img,
													t.picurl, _130dp, _80dp);
											setText(R.id.item_shoucang_title,
													t.title);
											setText(R.id.item_shoucang_conent,
													t.jj);
											if (itemPic.getDrawable() == null) {
												itemPic.setImageResource(R.drawable.voice_nopic);
											}
											convertView
													.setOnLongClickListener(new View.OnLongClickListener() {
														@Override
														public boolean onLongClick(
																View v) {
															Util.showIntent(
																	"你将删除本条收藏",
																	MyFavorite.this,
																	new DialogInterface.OnClickListener() {
																		@Override
																		public void onClick(
																				DialogInterface dialog,
																				int which) {
																			// ystid picks the endpoint and the tag: 0 is news, 1
																			// is voice, 2 is video. The All prefix makes
																			// CancelSC reload the matching typed list, since
																			// this list drops the row itself. Any other ystid
																			// leaves url empty and deleteType unchanged.
																			String url = "";
																			if (t.ystid == 0) {
																				url = "/ydnewsjson.asp?action=collection";
																				deleteType = "Allnews";
																			} else if (t.ystid == 1) {
																				url = "/ydvideojson.asp?action=collection";
																				deleteType = "Allvoice";
																			} else if (t.ystid == 2) {
																				url = "/ydvideojson.asp?action=collection";
																				deleteType = "Allvideo";
																			}
																			CancelSC(
																					t.id
																							+ "",
																					url);
																			// The row is removed here, without waiting for the
																			// server's reply, so it disappears from the list
																			// whatever the response turns out to be.
																			remove(position);
																			updateUI();
																		}
																	}, null);
															return true;
														}
													});
											convertView
													.setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(
																View v) {
															// Opens the detail screen for the row's kind. News
															// passes id unchanged; voice and video pass it as a
															// String; voice also adds picUri, uri and type
															// extras.
															if (t.ystid == 0) {
																Intent intent = new Intent(
																		MyFavorite.this,
																		YDNewsDetailFrame.class);
																intent.putExtra(
																		"id",
																		t.id);
																startActivity(intent);
															} else if (t.ystid == 1) {
																Intent intent = new Intent(
																		MyFavorite.this,
																		VoiceDetailActivity.class);
																intent.putExtra(
																		"id",
																		t.id
																				+ "");
																intent.putExtra(
																		"picUri",
																		t.picurl);
																intent.putExtra(
																		"uri",
																		t.videourl);
																intent.putExtra(
																		"type",
																		"voice");
																startActivity(intent);
															} else if (t.ystid == 2) {
																Intent intent = new Intent(
																		MyFavorite.this,
																		VideoDetail.class);
																intent.putExtra(
																		"id",
																		t.id
																				+ "");
																startActivity(intent);
															}

														}
													});
											return convertView;
										}
									};
									alllistView.setAdapter(adapter);
								} else {
									// clear followed by add replaces every row. With an empty list
									// this leaves the view empty, which the condition above allows
									// once an adapter exists.
									adapter.clear();
									adapter.add(list);
									adapter.updateUI();
								}
							}
						}
					}

					@Override
					public void requestEnd() {
						super.requestEnd();
						if (cpd != null) {
							cpd.cancel();
							cpd.dismiss();
						}
						page++;
					}
				});
	}

	/**
	 * Follows the same flow as getAllData for video favorites: collection_list with typeid 2.
	 * Every row opens VideoDetail and deletes through the video collection endpoint.
	 */
	private void getVideoData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", UserData.getUser().getUserId());
		params.put("pagesize_", size + "");
		params.put("curpage", "1");
		params.put("typeid", "2");
		String url = "/ydvideojson.asp?action=collection_list";
		final CustomProgressDialog cpd;
		// The dialog shows only once page has passed 1, for example on a reload that CancelSC
		// starts after the first four requests have ended.
		if (1 < page) {
			cpd = CustomProgressDialog.showProgressDialog(this, "加载中...");
		} else {
			cpd = null;
		}
		NewWebAPI.getNewInstance().getYda360Request(url, params,
				new WebRequestCallBack() {
					@Override
					public void success(Object result) {
						super.success(result);
						JSONObject json = JSON.parseObject(result.toString());
						if (200 == json.getIntValue("code")) {
							String array_string = json.getString("list");
							List<VideoModel> list = JSON.parseArray(
									array_string, VideoModel.class);
							if (!Util.isNull(array_string) && list != null
									&& (list.size() > 0 || videolistView.getAdapter() != null)) {
								@SuppressWarnings("unchecked")
								BaseMallAdapter<VideoModel> adapter = (BaseMallAdapter<VideoModel>) videolistView
										.getAdapter();
								if (adapter == null) {
									adapter = new BaseMallAdapter<VideoModel>(
											R.layout.item_soucang_item,
											MyFavorite.this, list) {
										@Override
										public View getView(final int position,
												View convertView,
												ViewGroup parent,
												final VideoModel t) {
											ImageView itemPic = setImage(
													R.id.item_shoucang_img,
													t.picurl, _130dp, _80dp);
											setText(R.id.item_shoucang_title,
													t.title);
											setText(R.id.item_shoucang_conent,
													t.jj);
											if (itemPic.getDrawable() == null) {
												itemPic.setImageResource(R.drawable.voice_nopic);
											}
											convertView
													.setOnLongClickListener(new View.OnLongClickListener() {
														@Override
														public boolean onLongClick(
																View v) {
															Util.showIntent(
																	"你将删除本条视频",
																	MyFavorite.this,
																	new DialogInterface.OnClickListener() {
																		@Override
																		public void onClick(
																				DialogInterface dialog,
																				int which) {
																			// deleteType is read only in CancelSC's response
																			// handler. The value video there makes it reload the
																			// mixed list, which can still hold this item.
																			CancelSC(
																					t.id
																							+ "",
																					"/ydvideojson.asp?action=collection");
																			remove(position);
																			updateUI();
																			deleteType = "video";
																		}
																	}, null);

															return true;
														}
													});
											convertView
													.setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(
																View v) {
															Intent intent = new Intent(
																	MyFavorite.this,
																	VideoDetail.class);
															intent.putExtra(
																	"id", t.id
																			+ "");
															startActivity(intent);
														}
													});
											return convertView;
										}
									};
									videolistView.setAdapter(adapter);
								} else {
									adapter.clear();
									adapter.add(list);
									adapter.updateUI();
								}
							}
						}
					}

					@Override
					public void requestEnd() {
						super.requestEnd();
						if (cpd != null) {
							cpd.cancel();
							cpd.dismiss();
						}
						page++;
					}
				});
	}

	/**
	 * Loads voice favorites from the same collection_list endpoint as video, told apart by typeid
	 * 1, and binds them to voicelistView.
	 */
	private void getVoiceData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", UserData.getUser().getUserId());
		params.put("pagesize_", size + "");
		params.put("curpage", "1");
		params.put("typeid", "1");
		String url = "/ydvideojson.asp?action=collection_list";
		final CustomProgressDialog cpd;
		if (1 < page) {
			cpd = CustomProgressDialog.showProgressDialog(this, "加载中...");
		} else {
			cpd = null;
		}
		NewWebAPI.getNewInstance().getYda360Request(url, params,
				new WebRequestCallBack() {
					@Override
					public void success(Object result) {
						super.success(result);
						JSONObject json = JSON.parseObject(result.toString());
						if (200 == json.getIntValue("code")) {
							String array_string = json.getString("list");
							List<VoiceInfo> list = JSON.parseArray(
									array_string, VoiceInfo.class);
							// Unlike the other loaders, the adapter is looked up before the list
							// is checked. The outcome is the same: an empty list only empties it.
							if (!Util.isNull(array_string)) {
								@SuppressWarnings("unchecked")
								BaseMallAdapter<VoiceInfo> adapter = (BaseMallAdapter<VoiceInfo>) voicelistView
										.getAdapter();
								if (list != null && (list.size() > 0 || adapter != null)) {
									if (adapter == null) {
										adapter = new BaseMallAdapter<VoiceInfo>(
												R.layout.item_soucang_item,
												MyFavorite.this, list) {
											@Override
											public View getView(
													final int position,
													View convertView,
													ViewGroup parent,
													final VoiceInfo t) {
												ImageView itemPic = setImage(
														R.id.item_shoucang_img,
														t.getPicurl(), _130dp,
														_80dp);
												setText(R.id.item_shoucang_title,
														t.getTitle());
												setText(R.id.item_shoucang_conent,
														t.jj);
												if (itemPic.getDrawable() == null) {
													itemPic.setImageResource(R.drawable.voice_nopic);
												}
												convertView
														.setOnLongClickListener(new View.OnLongClickListener() {
															@Override
															public boolean onLongClick(
																	View v) {
																Util.showIntent(
																		"你将删除本条音频",
																		MyFavorite.this,
																		new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int which) {
																				CancelSC(
																						t.id
																								+ "",
																						"/ydvideojson.asp?action=collection");
																				remove(position);
																				updateUI();
																				// The value voice makes CancelSC's response reload
																				// the mixed list.
																				deleteType = "voice";
																			}
																		}, null);
																return true;

															}
														});
												convertView
														.setOnClickListener(new View.OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																Intent intent = new Intent(
																		MyFavorite.this,
																		VoiceDetailActivity.class);
																// Unlike the mixed list, this passes t.id without
																// turning it into a String and sends no picture or
																// media extras.
																intent.putExtra(
																		"id",
																		t.id);
																startActivity(intent);
															}
														});
												return convertView;
											}
										};
										voicelistView.setAdapter(adapter);
									} else {
										adapter.clear();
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
						if (cpd != null) {
							cpd.cancel();
							cpd.dismiss();
						}
						page++;
					}
				});
	}

	/**
	 * Loads news favorites from the news endpoint with no typeid. Unlike the other loaders, it
	 * reports a null result or a non-200 code to the user.
	 */
	private void getNewsData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", UserData.getUser().getUserId());
		params.put("pagesize_", size + "");
		params.put("curpage", "1");
		String url = "/ydnewsjson.asp?action=collection_list";
		final CustomProgressDialog cpd;
		if (1 < page) {
			cpd = CustomProgressDialog.showProgressDialog(this, "加载中...");
		} else {
			cpd = null;
		}
		NewWebAPI.getNewInstance().getYda360Request(url, params,
				new WebRequestCallBack() {
					@Override
					public void success(Object result) {
						super.success(result);
						// A null result shows a network notice; a non-200 code shows the server's
						// own message instead.
						if (Util.isNull(result)) {
							Util.show("网络异常，请重试！");
						} else {
							JSONObject json = JSON.parseObject(result
									.toString());
							if (200 != json.getIntValue("code")) {
								Util.show(json.getString("message"));
							} else {
								String array_string = json.getString("list");
								List<New> list = JSON.parseArray(array_string,
										New.class);
								if (!Util.isNull(array_string) && list != null
										&& (list.size() > 0 || newslistView.getAdapter() != null)) {
									@SuppressWarnings("unchecked")
									BaseMallAdapter<New> adapter = (BaseMallAdapter<New>) newslistView
											.getAdapter();
									if (adapter == null) {
										adapter = new BaseMallAdapter<New>(
												R.layout.item_soucang_item,
												MyFavorite.this, list) {
											@Override
											public View getView(
													final int position,
													View convertView,
													ViewGroup parent,
													final New t) {
												// Here the image view is looked up directly and
												// setImage's return value is not used. The
												// placeholder check still works the same way.
												ImageView itemPic = (ImageView) convertView
														.findViewById(R.id.item_shoucang_img);
												setImage(R.id.item_shoucang_img,
														t.picurl, _130dp,
														_80dp);
												setText(R.id.item_shoucang_title,
														t.title);
												setText(R.id.item_shoucang_conent,
														t.jj);
												if (itemPic.getDrawable() == null) {
													itemPic.setImageResource(R.drawable.voice_nopic);
												}
												convertView
														.setOnLongClickListener(new View.OnLongClickListener() {
															@Override
															public boolean onLongClick(
																	View v) {
																return false;
															}
														});
												// This listener replaces the one set just above,
												// since a view keeps only one long-click listener.
												// It consumes the long press, so no click follows.
												convertView
														.setOnLongClickListener(new View.OnLongClickListener() {
															@Override
															public boolean onLongClick(
																	View v) {
																Util.showIntent(
																		"你将删除本条新闻",
																		MyFavorite.this,
																		new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int which) {
																				// News favorites are deleted through the news
																				// endpoint, not the video one. The value news sent
																				// below makes CancelSC's response reload the mixed
																				// list.
																				CancelSC(
																						t.id
																								+ "",
																						"/ydnewsjson.asp?action=collection");
																				remove(position);
																				updateUI();
																				deleteType = "news";
																			}
																		}, null);
																return true;
															}
														});
												convertView
														.setOnClickListener(new View.OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																Intent intent = new Intent(
																		MyFavorite.this,
																		YDNewsDetailFrame.class);
																intent.putExtra(
																		"id",
																		t.id);
																startActivity(intent);
															}
														});
												return convertView;
											}
										};
										newslistView.setAdapter(adapter);
									} else {
										adapter.clear();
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
						if (cpd != null) {
							cpd.cancel();
							cpd.dismiss();
						}
						page++;
					}
				});
	}

	/**
	 * Both views are handled by this activity's onClick, switching on the view id.
	 */
	private void setListener() {
		TopBack.setOnClickListener(this);
		TopScreen.setOnClickListener(this);
	}

	/**
	 * Sets the title and makes the filter button visible so the popup menu can be opened.
	 */
	private void initTop() {
		TopTitle.setText(R.string.myfavorite_toptitle);
		TopScreen.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// For the filter button, getPopupWindow first toggles or builds popview, and then popview
		// is shown anchored 20 px below the button.
		switch (v.getId()) {
		case R.id.top_rl_back:
			finish();
			break;
		case R.id.top_screen:
			getPopupWindow();
			popview.showAsDropDown(TopScreen, 0, 20);
			break;
		default:
			break;
		}

	}

	/**
	 * If the menu is open it is dismissed. Otherwise a new one is built into popview, so onClick
	 * always has a window to show.
	 */
	private void getPopupWindow() {
		if (popview != null && popview.isShowing()) {
			popview.dismiss();
		} else {
			showPopupWindow();
		}
	}

	/**
	 * Inflates the filter menu, wires its four options and wraps it in a new PopupWindow held in
	 * popview. It does not show the window; onClick does that.
	 */
	private void showPopupWindow() {

		View MypopupView = null;
		Horlder holder;
		if (MypopupView == null) {
			holder = new Horlder();
			LayoutInflater mLayoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			MypopupView = mLayoutInflater.inflate(
					R.layout.item_myfavorite_popupwindow, null);
			holder.all = MypopupView
					.findViewById(R.id.item_topscreen_pop_all);
			holder.info = MypopupView
					.findViewById(R.id.item_topscreen_pop_zixun);
			holder.video = MypopupView
					.findViewById(R.id.item_topscreen_pop_video);
			holder.voice = MypopupView
					.findViewById(R.id.item_topscreen_pop_voice);
			MypopupView.setTag(holder);
		} else {
			holder = (Horlder) MypopupView.getTag();
		}

		// Each option dismisses the menu first, then makes exactly one list visible and hides the
		// other three.
		holder.all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popview.dismiss();
				videolistView.setVisibility(View.GONE);
				voicelistView.setVisibility(View.GONE);
				newslistView.setVisibility(View.GONE);
				alllistView.setVisibility(View.VISIBLE);
			}
		});
		holder.info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popview.dismiss();
				videolistView.setVisibility(View.GONE);
				voicelistView.setVisibility(View.GONE);
				alllistView.setVisibility(View.GONE);
				newslistView.setVisibility(View.VISIBLE);
			}
		});

		holder.video.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popview.dismiss();
				voicelistView.setVisibility(View.GONE);
				newslistView.setVisibility(View.GONE);
				alllistView.setVisibility(View.GONE);
				videolistView.setVisibility(View.VISIBLE);

			}
		});
		holder.voice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popview.dismiss();
				videolistView.setVisibility(View.GONE);
				newslistView.setVisibility(View.GONE);
				alllistView.setVisibility(View.GONE);
				voicelistView.setVisibility(View.VISIBLE);
			}
		});
		// A touch on the menu's root view, one that none of the four options took, closes it and
		// clears popview, so the next open builds a fresh window. Returning false lets the event
		// go on.
		MypopupView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popview != null && popview.isShowing()) {
					popview.dismiss();
					popview = null;
				}
				return false;
			}
		});
		// The width is 300 raw pixels, not dp, and the height wraps the content. Focusable plus
		// outside-touchable with a background drawable lets a touch outside the window close it.
		popview = new PopupWindow(MypopupView, 300, ViewGroup.LayoutParams.WRAP_CONTENT);
		popview.setFocusable(true);
		popview.setOutsideTouchable(true);
		popview.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Holds the four option views found in the inflated menu, stored as the view's tag.
	 */
	class Horlder {
		private View all;
		private View info;
		private View video;
		private View voice;
	}

	/**
	 * Asks the given endpoint to drop one favorite, sending the item id, user id and user number.
	 * The row is already gone locally, so the reply only shows a notice and may reload the
	 * counterpart list.
	 */
	private void CancelSC(String id, String url) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("userid", UserData.getUser().getUserId());
		map.put("userno", UserData.getUser().getUserNo());
		NewWebAPI.getNewInstance().getYda360Request(url, map,
				new WebRequestCallBack() {
					@Override
					public void success(Object result) {
						super.success(result);
						if (Util.isNull(result)) {
							Util.show("网络异常，请重试！");
						} else {
							JSONObject json = JSONObject.parseObject(result
									.toString());
							// A non-200 code shows the same network notice as a null result.
							if (200 != json.getIntValue("code")) {
								Util.show("网络异常，请重试！");
							} else {
								// The two word checks run independently. A message containing the
								// success word shows the favorited notice, one containing the
								// cancel word shows the removed notice, and one with both shows
								// both.
								String msg = json.getString("message");
								if (msg.contains("成功")) {
									Util.show("恭喜你！收藏成功！");
								}
								if (msg.contains("取消")) {
									Util.show("已取消收藏！");
									// A delete from a typed list reloads the mixed list, and a
									// delete from the mixed list reloads the list for that kind;
									// for example Allvideo reloads the video list. An empty or
									// unknown deleteType reloads nothing.
									if (deleteType.equals("news")
											|| deleteType.equals("video")
											|| deleteType.equals("voice")) {
										getAllData();
									} else if (deleteType.equals("Allnews")) {
										getNewsData();
									} else if (deleteType.equals("Allvideo")) {
										getVideoData();
									} else if (deleteType.equals("Allvoice")) {
										getVoiceData();
									}
								}
							}
						}
					}
				});
	}
}
