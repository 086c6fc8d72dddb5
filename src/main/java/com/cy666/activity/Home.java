/*
 * Shows a news feed tab with an auto-scrolling banner header above a paged list. The activity sits
 * inside a tab parent whose top bar it adjusts. Startup first shows the rows cached in the local
 * database, then fetches page 1 from the news endpoint; each first-page result replaces both the
 * list and the cache. Scrolling to the end of the list, or tapping one of three category buttons,
 * calls pageNews. pageNews shares page, ntypeid and the isLoading guard with the scroll listener,
 * so only one request runs at a time. Banner taps open a web page or start an activity named
 * inside the banner URL.
 */
package com.cy666.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allthelucky.common.view.AutoPlayManager;
import com.allthelucky.common.view.ImageIndicatorView;
import com.allthelucky.common.view.network.NetworkImageIndicatorView;
import com.cy666.activity.news.YDNewsDetailFrame;
import com.cy666.adapter.BaseMallAdapter;
import com.cy666.model.Banner;
import com.cy666.model.New;
import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.net.NewWebAPI;
import com.cy666.net.Web;
import com.cy666.net.WebRequestCallBack;
import com.cy666.util.Util;
import com.cy666.widget.CustomProgressDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.framework.utils.Utils;

public class Home extends VideoAudioActivity {
	@ViewInject(R.id.main_listview)
	private ListView main_list;
	private BaseMallAdapter<New> adapter = null;
	/**
	 * One-based page number sent as curpage; it advances only after a non-empty page arrives, and
	 * a category switch resets it to 1.
	 */
	private int page = 1;
	/**
	 * Page size sent to the server, and also the test for whether more pages may exist: with 15
	 * rows in the last batch the next page is requested, with 9 it is not.
	 */
	private int size = 15;
	private DbUtils dbUtils;
	private ImageView toplatst, toprightIv;
	private int imageWidth = 90;
	private int imageHeight = 75;
	/**
	 * Set by onScroll and read in onScrollStateChanged, so loading waits until scrolling stops at
	 * the bottom.
	 */
	private boolean isScrollBottom = false;
	/**
	 * Stops overlapping requests: pageNews sets it and requestEnd clears it.
	 */
	private boolean isLoading = false;
	private PopupWindow pop=null;
	private View listViewHeaderView;
	private View top_REl;
	@ViewInject(R.id.home_tvsmallCYZC)
	private View home_tvsmallCYZC;
	@ViewInject(R.id.home_tvsmal2PTGG)
	private View home_tvsmal2PTGG;
	@ViewInject(R.id.home_tvsmal3XXHD)
	private View home_tvsmal3XXHD;
	@ViewInject(R.id.main_Rel_chuangye)
	private View main_Rel_chuangye;
	@ViewInject(R.id.main_Rel_pingtai)
	private View main_Rel_pingtai;
	@ViewInject(R.id.main_Rel_xianxia)
	private View main_Rel_xianxia;
	@ViewInject(R.id.a_search_layout)
	private View a_search_layout;
	private View topright;
	private Boolean isFirst = true;
	/**
	 * Category filter used by the last pageNews call and reused for later pages; an empty string
	 * is what the first load sends.
	 */
	private String ntypeid = "";

	private NetworkImageIndicatorView home_header_banner;
	/**
	 * Filled in the same loop as bannerimglist, so a banner's click position also indexes its
	 * target URL here.
	 */
	private ArrayList<String> bannerUrls =new ArrayList<String>() ;
	private ArrayList<String> bannerimglist = new ArrayList<String>();
	private LinearLayout main_bottom_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_main_right);
		ViewUtils.inject(this);
		this.init();
	}

	@Override
	protected void onResume() {
		a_search_layout.setVisibility(View.VISIBLE);
		// These views are in the tab parent's layout, not this one, so they are looked up through
		// getParent().
		topright = this.getParent().findViewById(R.id.top_rl_right);
		toplatst = (ImageView) this.getParent().findViewById(R.id.top_latest);
		toplatst.setVisibility(View.GONE);
		topright.setVisibility(View.GONE);
		super.onResume();
	}

	private void init() {
		// The order matters: initWidget creates dbUtils for initData, initHead creates the banner
		// view that initListener attaches to, and initData sets the adapter before its first
		// pageNews.
		initWidget();
		initHead();
		initListener();
		initData();
	}

	private void initWidget() {
		dbUtils = DbUtils.create(this);
		// Image size for list thumbnails, converted from dp to pixels for this screen.
		imageWidth = Utils.dipToPx(Home.this, 130);
		imageHeight = Utils.dipToPx(Home.this, 70);
		// With no logged-in user, the parent's back text loses its compound drawables.
		if (UserData.getUser() == null) {
			TextView top_back_text = (TextView) getParent().findViewById(
					R.id.top_back_text);
			top_back_text.setCompoundDrawables(null, null, null, null);

		}
	}
	private void initHead() {
		listViewHeaderView = getLayoutInflater().inflate(R.layout.a_home_right_head, null);
		home_header_banner = (NetworkImageIndicatorView) listViewHeaderView.
				findViewById(R.id.home_header_banner);
		//轮播
		Map<String, String> map = new HashMap<String, String>();
		map.put("cate", "4");
		// The request is asynchronous, so the banner is set up below with an empty list and
		// rebuilt here once the response arrives.
		NewWebAPI.getNewInstance().getWebRequest("/banner.aspx?call=getBannerByCate", map,
				new WebRequestCallBack() {
					public void success(Object result) {
						super.success(result);
						if (!Util.isNull(result)) {
							JSONObject json = JSON.parseObject(result
									.toString());
							// Only a response with code 200 and a non-empty list changes the
							// banner; other responses leave it as it was.
							if (200 == json.getIntValue("code")) {
								String arrlist = json.getString("list");
								if (!Util.isNull(arrlist)) {
									List<Banner> list = JSON.parseArray(arrlist, Banner.class);
									if (list != null && list.size() > 0) {

										for (Banner sl : list) {
											String url =sl.url_android;
											bannerUrls.add(url);
											bannerimglist.add(sl.image);
										}
										// Rebuilds the banner pages from the filled image list,
										// then tells the pager's adapter the data changed.
										home_header_banner.setupLayoutByImageUrl(bannerimglist);
										home_header_banner.getViewPager().getAdapter().notifyDataSetChanged();
									}
								}
							}

						}
					}
				});
		home_header_banner.setupLayoutByImageUrl(bannerimglist);
		home_header_banner.setIndicateStyle(ImageIndicatorView.INDICATE_USERGUIDE_STYLE);
		home_header_banner.show();

		// Configures the banner to auto-advance; loop() starts the cycle.
		AutoPlayManager autoBrocastManager = new AutoPlayManager(home_header_banner);
		//设置自动更换广播
		autoBrocastManager.setBroadcastEnable(true);
		//设置循环广播周期
		autoBrocastManager.setBroadCastTimes(5);
		autoBrocastManager.setBroadcastTimeIntevel(3 * 1000, 3 * 1000);

		autoBrocastManager.loop();
		// The header is added before initData calls setAdapter, because older Android versions
		// reject addHeaderView after an adapter is set.
		main_list.addHeaderView(listViewHeaderView);
	}
	private void initListener() {
		//滚动到底部时加载下一页
		main_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isScrollBottom) {
					// The next page loads only when the last row is visible and the previous batch
					// was at least a full page.
					if (view.getLastVisiblePosition() == view.getCount() - 1 && size <= adapter.getLastAddCount()) {
						pageNews(ntypeid);
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True when the last visible row is the list's last row, header included.
				isScrollBottom = firstVisibleItem + visibleItemCount == totalItemCount;
			}
		});
		//进行加载咨询详情数据
		main_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the banner header, so list positions are one ahead of adapter
				// indexes.
				if (position == 0)// 表头
					return;
				New news = adapter.getItem(position-1);
				Intent intent = new Intent(Home.this ,YDNewsDetailFrame.class);
				intent.putExtra("id" , news.id);
				startActivity(intent);
			}
		});
		home_header_banner.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener(){
			@Override
			public void OnItemClick(View view, int position) {
				Intent intent = new Intent();
				String bannerUrl = bannerUrls.get(position);
				if(Util.isNull(bannerUrl)||!bannerUrl.startsWith("http://android:")){
					Util.openWeb(Home.this , bannerUrl);
					return;
				}
				User user = UserData.getUser();
				if(user==null){
					// Prefixed links need a logged-in user; otherwise the login screen opens
					// instead.
					Util.showIntent(Home.this, Login.class);
				}else{
					String act = null;
					int queryStart = bannerUrl.indexOf("?");
					if(-1!=queryStart){
						act = bannerUrl.substring("http://android:".length(), queryStart);
						String query = bannerUrl.substring(queryStart+1);
						String[] pairs = query.split("&");
						for(String pair : pairs){
							String[] keyValue = pair.split("=");
							if(2==keyValue.length){
								intent.putExtra(keyValue[0], Integer.parseInt(keyValue[1]));
							}
						}
					}else{
						act = bannerUrl.substring("http://android:".length());
					}
					try {
						// act must be a fully qualified class name; when no such class exists, the
						// error is only printed and nothing opens.
						intent.setClass(Home.this, Class.forName(act));
						startActivity(intent);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	private void initData() {
		List<New> list = null;
		try {
			// Shows the rows cached from the last page-1 response before the network answers; on a
			// DbException, list stays null.
			list = dbUtils.findAll(New.class);
		} catch (DbException e1) {
		}
		adapter = new BaseMallAdapter<New>(
				R.layout.item_main_right_item, Home.this, list) {
			public View getView(int position, View convertView, ViewGroup parent, New t) {
				ImageView itemPic = (ImageView) convertView.findViewById(R.id.item_img);
				// Loads picurl at the computed thumbnail size; if the view still has no drawable
				// afterwards, a placeholder is set below.
				this.setImage(R.id.item_img, t.picurl, Home.this.imageWidth,Home.this.imageHeight);
				this.setText(R.id.item_name, t.title);
				this.setText(R.id.item_content, t.content);
				this.setText(R.id.item_comment, t.comment + "");
				this.setText(R.id.item_sc11, t.collection + "");
				// Every row's share button shares the same registration link through share(),
				// whatever the row.
				convertView.findViewById(R.id.item_share111).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							share();
						}
				});
				String date = t.newDate;
				// Keeps only the text before the first space; concatenating with "" turns a null
				// date into "null", so indexOf cannot fail and the null is passed on unchanged.
				if (-1 != (date + "").indexOf(" ")) {
					date = t.newDate.split(" ")[0];
				}
				this.setText(R.id.item_date,date);
				if(itemPic.getDrawable()==null){
					itemPic.setImageResource(R.drawable.voice_nopic);
				}
				return convertView;
			}
		};
		main_list.setAdapter(adapter);
		// Starting at page 1 makes the first response replace the cached rows.
		page = 1;
		pageNews("");
	}
	
	private void share(){
		User user = UserData.getUser();
		if(user==null){
			Util.show("请登陆...");
			intentActivity(Login.class);
		}else{
			OnekeyShare oks = new OnekeyShare();
			// The share link is built from the Web.webImage host plus the current user's id.
			String share_url = "http://"+Web.webImage+"/phone/registe.aspx?unum=" + user.getUtf8UserId();
			oks.setNotification(R.drawable.ic_launcher, "音频分享...");
			oks.setTitle("音频分享...");
			oks.setTitleUrl(share_url);
			oks.setUrl(share_url);
			oks.setImageUrl("http://app.host.example/phone/images/ic_launcher1.png?r=1");
			
			oks.setAddress("10086");
			oks.setComment("快来注册吧");
			oks.setText("以创业带动就业，让天下无人失业！移动互联网时代，创业不再只是开公司、开店铺、开网店！");
			oks.setSite("音频分享...");
			oks.setSilent(false);
			oks.setSiteUrl(share_url);
			// The callback body is empty, so every platform receives the parameters set above
			// unchanged.
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
				public void onShare(Platform platform,
						Platform.ShareParams paramsToShare) {
					
				}
			});
			oks.show(this);
		}
	}

	private void pageNews(String ntypeid) {
		// A call made while a request is running is dropped, including one from a category tap.
		if (isLoading) {
			return;
		}
		isLoading = true;
		// Stored so that the scroll listener's later calls keep the same category.
		this.ntypeid = ntypeid;
		Map<String, String> params = new HashMap<String, String>();
		params.put("pagesize_", size + "");
		params.put("curpage", page + "");
		params.put("typeid", "19");
		params.put("ntypeid", ntypeid);
		// The dialog is closed in both success and requestEnd.
		final CustomProgressDialog dialog = Util.showProgress("数据加载中....",this);
		NewWebAPI.getNewInstance().getYda360Request("/ydnewsjson.asp?action=get_news",params,new WebRequestCallBack() {
			public void success(Object result) {
				super.success(result);
				dialog.cancel();
				dialog.dismiss();
				if (!Util.isNull(result)) {
					JSONObject json = JSON.parseObject(result.toString());
					if (200 == json.getIntValue("code")) {
						String array_string = json.getString("list");
						if (!Util.isNull(array_string)) {
							List<New> list = JSON.parseArray(array_string,New.class);
							if (list != null && list.size() > 0) {
								// A non-empty page 1 clears the list and replaces the whole
								// database cache with the new rows; a failed delete or save is
								// only logged, and the list still updates.
								if (1 == page) {
									adapter.clear();
									try {
										dbUtils.deleteAll(New.class);
									} catch (DbException e) {
										e.printStackTrace();
									}
									try {
										dbUtils.saveAll(list);
									} catch (DbException e) {
										e.printStackTrace();
									}
								}
								adapter.add(list);
								adapter.updateUI();
								// The page advances only after rows arrive. An empty page 1 clears
								// the list; an empty later page keeps the rows already shown. Both
								// show the no-results message.
								page++;
							} else {
								if (1 == page) {
									adapter.clear();
									adapter.updateUI();
								}
								Util.show("暂无搜索结果！");
							}
						}
					}

				}
			}

			@Override
			public void requestEnd() {
				super.requestEnd();
				// Releases the guard set at the start of pageNews so that the next page or
				// category can load.
				isLoading = false;
				dialog.cancel();
				dialog.dismiss();
			}
		});
	}


	@OnClick(R.id.a_search_layout)
	public void searchClick(View view) {
		// The search bar is hidden while search opens; onResume shows it again on return.
		a_search_layout.setVisibility(View.GONE);
		Intent intent = new Intent(this,SearchActivity.class);
		intent.putExtra("pageType","news");
		startActivity(intent);
	}

	@OnClick({R.id.home_tvsmallCYZC,R.id.home_tvsmal2PTGG,R.id.home_tvsmal3XXHD})
	public void onClick(View v) {
		// Each of the three category buttons hides its own label and shows its panel, restores the
		// other two labels and hides their panels, then reloads from page 1 with its own ntypeid.
		switch (v.getId()) {
			case R.id.home_tvsmallCYZC:
				home_tvsmallCYZC.setVisibility(View.GONE);
				main_Rel_chuangye.setVisibility(View.VISIBLE);
				main_Rel_pingtai.setVisibility(View.GONE);
				main_Rel_xianxia.setVisibility(View.GONE);
				home_tvsmal2PTGG.setVisibility(View.VISIBLE);
				home_tvsmal3XXHD.setVisibility(View.VISIBLE);
				page = 1;
				pageNews("83");
				break;
			case R.id.home_tvsmal2PTGG:
				home_tvsmal2PTGG.setVisibility(View.GONE);
				main_Rel_pingtai.setVisibility(View.VISIBLE);
				main_Rel_xianxia.setVisibility(View.GONE);
				main_Rel_chuangye.setVisibility(View.GONE);
				home_tvsmallCYZC.setVisibility(View.VISIBLE);
				home_tvsmal3XXHD.setVisibility(View.VISIBLE);
				page = 1;
				pageNews("84");
				break;
			case R.id.home_tvsmal3XXHD:
				home_tvsmal3XXHD.setVisibility(View.GONE);
				main_Rel_xianxia.setVisibility(View.VISIBLE);
				main_Rel_pingtai.setVisibility(View.GONE);
				main_Rel_chuangye.setVisibility(View.GONE);
				home_tvsmallCYZC.setVisibility(View.VISIBLE);
				home_tvsmal2PTGG.setVisibility(View.VISIBLE);
				page = 1;
				pageNews("85");
				break;
			default:
				break;
		}
	}

	//监听退出事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A garbage-collection hint is requested before any key is handled.
		System.gc();
		boolean result;
		// Back sends the user to the launcher's home screen instead of finishing this activity;
		// every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
