/*
 * Shows a scrolling list of audio items under an auto-playing banner header, inside a parent
 * activity whose top-bar views it reaches through getParent(). onCreate injects views, then runs
 * findview, initlist and setListener in that order. findview requests banner data and adds the
 * header. initlist fills the list from a local database cache before fetching page 1. Two loaders
 * share page, size and adapter: getList fetches the unfiltered feed and refreshes the cache, while
 * getData fetches by the category values kept in filter, and later scroll paging follows that
 * filter.
 */
package com.cy666.activity.video;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allthelucky.common.view.AutoPlayManager;
import com.allthelucky.common.view.ImageIndicatorView;
import com.allthelucky.common.view.network.NetworkImageIndicatorView;
import com.cy666.activity.Login;
import com.cy666.activity.R;
import com.cy666.activity.SearchActivity;
import com.cy666.activity.VideoAudioActivity;
import com.cy666.adapter.BaseMallAdapter;
import com.cy666.model.Banner;
import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.model.VoiceInfo;
import com.cy666.net.NewWebAPI;
import com.cy666.net.WebRequestCallBack;
import com.cy666.util.Util;
import com.cy666.widget.CustomProgressDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceActivity extends VideoAudioActivity{
private NetworkImageIndicatorView banner;
private View listViewHeaderView;
private View top_latest;
private ImageView ItemPic;
private ListView listview;
private ImageView toprightShare;
private View topRight,searchView;
/**
 * Default database holding the last unfiltered first page, so the list can be filled at startup
 * before the network answers.
 */
private DbUtils dbUtils;
/**
 * Separate database named voice_play_jilu; each played item is saved or updated there with its
 * play time in newdate.
 */
DbUtils dbUtils2;
VoiceInfo voiceInfo=null;
@ViewInject(R.id.home_tvsmallCYZC)
private View home_tvsmallCYZC;
@ViewInject(R.id.home_tvsmal2PTGG)
private View home_tvsmal2PTGG;
@ViewInject(R.id.home_tvsmal3XXHD)
private View home_tvsmal3XXHD;
@ViewInject(R.id.voice_Rel_ketang)
private View voice_Rel_ketang;
@ViewInject(R.id.voice_Rel_yuanjiang)
private View  voice_Rel_yuanjiang;
@ViewInject(R.id.voice_Rel_gequ)
private View  voice_Rel_gequ;

private PopupWindow pw = null;
BaseMallAdapter<VoiceInfo> adapter=null;
/**
 * Next page to request, starting at 1; the loaders read it when building a request and set it to
 * the requested page plus one when the request ends.
 */
private int page = 1;
/**
 * Sent as pagesize_, and also used by the scroll listener to decide whether another page may
 * exist.
 */
private int size = 10;
/**
 * Set while a getList request is in flight, so repeated scroll events don't start a second
 * getList; getData does not check it.
 */
private boolean isLoading = false;
private boolean suit = false;
@Override
protected void onCreate(Bundle savedInstanceState) {
 super.onCreate(savedInstanceState);
 setContentView(R.layout.fragment_voice);
 ViewUtils.inject(this);
 init();
}

@Override
protected void onRestart() {
 super.onRestart();
}

private void init(){
 findview();
 initlist();
 setListener();
}
private void findview(){
 // These top-bar views belong to the hosting parent activity, so getParent() must be non-null
 // here; the share button is hidden while this screen is shown.
 toprightShare=(ImageView)getParent().findViewById(R.id.g_top_share);
 toprightShare.setVisibility(View.GONE);
 topRight = getParent().findViewById(R.id.top_rl_right);
 searchView=findViewById(R.id.a_search_layout);
 listview = (ListView) findViewById(R.id.f_voice_listview);
 top_latest=getParent().findViewById(R.id.top_latest);
 if(UserData.getUser()!=null){
  top_latest.setVisibility(View.VISIBLE);
 }
 listViewHeaderView = getLayoutInflater().inflate(R.layout.a_voice_list_header, null);
 banner = (NetworkImageIndicatorView)listViewHeaderView.findViewById(R.id.audio_header_banner);
 Map<String,String> map = new HashMap<String,String>();
 map.put("cate", "3");
 // Banner data arrives asynchronously; each Banner adds its image to bannerimglist and its android
 // link to bannerUrls at the same index, which is how a tapped position maps to a link.
 NewWebAPI.getNewInstance().getWebRequest("/banner.aspx?call=getBannerByCate", map, new WebRequestCallBack() {
  @Override
  public void success(Object result) {
   super.success(result);
   if(Util.isNull(result)){

   }
   else{
    JSONObject json = JSON.parseObject(result.toString());
    if(200==json.getIntValue("code")){
     String arrlist = json.getString("list");
     if(!Util.isNull(arrlist)){
      List<Banner> list = JSON.parseArray(arrlist, Banner.class);
      if(list!=null&&list.size()>0){
       for (Banner sl : list) {
        bannerUrls.add(sl.url_android);
        bannerimglist.add(sl.image);
       }
		// The indicator layout is rebuilt from the full image list once every banner is added,
		// then the pager is told its data changed.
		banner.setupLayoutByImageUrl(bannerimglist);
		banner.getViewPager().getAdapter().notifyDataSetChanged();
      }
     }
    }
   }
  }
 });
 banner.setIndicateStyle(ImageIndicatorView.INDICATE_USERGUIDE_STYLE);
 banner.show();
 AutoPlayManager autoBrocastManager = new AutoPlayManager(banner);
 autoBrocastManager.setBroadcastEnable(true);
 autoBrocastManager.setBroadCastTimes(5);// loop times
 // Both intervals are 3000 ms between slides.
 autoBrocastManager.setBroadcastTimeIntevel(3000, 3000);
 autoBrocastManager.loop();

 // Adding the header here, before initlist calls setAdapter, keeps the order that older ListView
 // versions require; the header takes list row 0.
 listview.addHeaderView(listViewHeaderView);

 dbUtils=DbUtils.create(this);
 dbUtils2=DbUtils.create(this, "voice_play_jilu");
}
private void initlist(){
 List<VoiceInfo> list=null;
 try {
  // A read failure is ignored and treated like an empty cache.
  list = dbUtils.findAll(VoiceInfo.class);
 } catch (Exception e1) {
 }
 if(list==null)
  list=new ArrayList<VoiceInfo>();
 // A new adapter is built only when the list has none yet, as on the first call from init.
 adapter=(BaseMallAdapter<VoiceInfo>) listview.getAdapter();
 if(adapter==null){
  adapter=new BaseMallAdapter<VoiceInfo>(R.layout.item_voice_list, this,list) {
   @Override
   public View getView(final int position,View convertView, ViewGroup parent,
     final VoiceInfo t) {
    ImageView itemPic = setImage(R.id.item_img,t.getPicurl());
    setText(R.id.item_name, t.getTitle());
    setText(R.id.item_date,"最后更新  "+ t.getNewdate());
    setText(R.id.item_number, t.getClick_sum());
    // The play button does the same as tapping the row: it asks for login when no user is set,
    // otherwise records the play and starts the audio.
    getCacheView(R.id.item_voice_player).setOnClickListener(new View.OnClickListener(){
     @Override
     public void onClick(View v) {
      if(UserData.getUser()==null){
       Util.show("请登陆...");
       intentActivity(Login.class);
      }else{
       try {
        // newdate is swapped to the current time in yyyy-MM-dd HH:mm:ss form only for the saved
        // history row, then restored so the list keeps showing the server's update date.
        String date=t.getNewdate();
        t.setNewdate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        dbUtils2.saveOrUpdate(t);
        t.setNewdate(date);
       } catch (DbException e) {
        e.printStackTrace();
       }
       playAudio(Integer.parseInt(t.id), Uri.parse(t.getVideourl()));
      }
     }
    });

    // Falls back to a placeholder when setImage left the view without a drawable.
    if(itemPic.getDrawable() == null){
     itemPic.setImageResource(R.drawable.voice_nopic);
    }
    return convertView;
   }
  };
 }
 listview.setAdapter(adapter);
 // Page 1 makes the first getList response replace both the cached rows and the database cache.
 page=1;
 getList();

 listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  @Override
  public void onItemClick(AdapterView<?> parent, final View view,
    int row, long id) {
   if(row==0)// 表头
    return;
   if(UserData.getUser()==null){
    Util.show("请登陆...");
    intentActivity(Login.class);
   }else{
    // Rows are shifted by one because of the header, so list row 3 is adapter item 2.
    int position = row-1;
    VoiceInfo model = adapter.getItem(position);
    try {
     String date=model.getNewdate();
     model.setNewdate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
     dbUtils2.saveOrUpdate(model);
     model.setNewdate(date);
    } catch (DbException e) {
     e.printStackTrace();
    }
    playAudio(Integer.parseInt(model.getId()), Uri.parse(model.getVideourl()));
   }
  }
 });
}

private void getList(){
 if (!isLoading) {
  isLoading = true;
  Map<String, String> map=new HashMap<String,String>();
  map.put("pagesize_", size+"");
  map.put("curpage", page+"");
  final int curpage=page;// 另一请求可能同时改动page
  map.put("typeid", "1");
  NewWebAPI.getNewInstance().getYda360Request("/ydvideojson.asp?action=get_news", map, new WebRequestCallBack() {
   @Override
   public void success(Object result) {
    if (Util.isNull(result)) {
     Util.show("网络异常，请重试！");
    } else {
     JSONObject json = JSON.parseObject(result.toString());
     if (200 != json.getIntValue("code")) {
      Util.show(json.getString("message"));
     } else {
      String array_string = json.getString("list");
      List<VoiceInfo> list = JSON.parseArray(array_string, VoiceInfo.class);
      if(list!=null&&list.size()>0&&filter==null){// 已选了分类，这一页作废
       // Only the first page clears the adapter and replaces the database cache with this page;
       // later pages are just appended, so the cache holds just the first page.
       if(1 == page){
        adapter.clear();
        try {
        dbUtils.deleteAll(VoiceInfo.class);
        dbUtils.saveAll(list);
        } catch (DbException e) {
         e.printStackTrace();
        }
       }
       adapter.add(list);
       adapter.updateUI();
      }
     }
    }

   }

   @Override
   public void requestEnd() {
    // Advancing only without a filter leaves page to getData once a category is active; using the
    // captured curpage means a request for page 2 sets page to 3 whatever page holds meanwhile.
    if(filter==null)
     page=curpage+1;
    isLoading = false;
   }
  });
 }
}

private void setListener() {
 // Opening search hides the search bar; onResume shows it again on return.
 searchView.setOnClickListener(new View.OnClickListener() {

  @Override
  public void onClick(View v) {
   searchView.setVisibility(View.GONE);
   Intent intent = new Intent(VoiceActivity.this, SearchActivity.class);
   intent.putExtra("pageType","voice");
   startActivity(intent);
  }
 });
 banner.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener() {
  @Override
  public void OnItemClick(View view, int position) {
   Intent intent = new Intent();
   String bannerUrl = bannerUrls.get(position);
   // Links that are empty or lack the android prefix are passed to Util.openWeb; prefixed links
   // name an activity class and need a logged-in user.
   if(Util.isNull(bannerUrl)||!bannerUrl.startsWith("http://android:")){
    Util.openWeb(VoiceActivity.this, bannerUrl);
   }else{
    User u = UserData.getUser();
    if(u == null){
     Util.showIntent(VoiceActivity.this, Login.class);
    }else{
     String aname = "";
     int index = bannerUrl.indexOf("?");
     if(-1!=index){
      aname = bannerUrl.substring("http://android:".length(), index);
      String[] p = bannerUrl.substring(index+1).split("&");
      for (String s : p) {
       String[] kv = s.split("=");
       if(2==kv.length)
        intent.putExtra(kv[0], kv[1]);
      }
     }else{
      aname = bannerUrl.substring("http://android:".length());
     }
     try {
      // The class is loaded by name; an unknown name is only logged and nothing opens.
      intent.setClass(VoiceActivity.this, Class.forName(aname));
      startActivity(intent);
     } catch (ClassNotFoundException e) {
      e.printStackTrace();
     }
    }
   }
  }
 });

 listview.setOnScrollListener(new AbsListView.OnScrollListener() {
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
   // More is loaded only when scrolling stops with the last row visible and the last add filled a
   // whole page: with size 10, a last add count of 10 asks for the next page while 7 stops paging.
   if(scrollState==SCROLL_STATE_IDLE&&isScrollBottom
     && view.getLastVisiblePosition() == view.getCount()-1
     && size <= adapter.getLastAddCount()) {
    // With a category active, the next page comes from getData with the stored values and an empty
    // keyword.
    if (filter == null)
     getList();
    else
     getData(filter[0], filter[1], "");
   }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem,
    int visibleItemCount, int totalItemCount) {
   // True when the last visible position reaches the total count, header included.
   isScrollBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
  }
 });
}
private boolean isScrollBottom = false;
private String[] filter;// juese and ntypeid of the last getData, so that scrolling pages on in them

private ArrayList<String> bannerUrls=new ArrayList<>();
private ArrayList<String> bannerimglist=new ArrayList<>();
private View popView;
private View All;//全部 
private View suitCYZ;
private View suitSJ;
private void initPop(){
 popView = LayoutInflater.from(this).inflate(R.layout.item_voice_popup, null);
 findPopViews();
 setPopLiser();
 setPopProperty();
}


private void setPopProperty(){
 // Width is three sevenths of the display width in integer steps, so a 1080-pixel display gives
 // 1080/7 = 154, times 3 = 462 pixels.
 pw = new PopupWindow(popView, (getWindowManager().getDefaultDisplay().getWidth()/7)*3, ViewGroup.LayoutParams.WRAP_CONTENT);
 pw.setFocusable(true);
 pw.setOutsideTouchable(true);
 // A background drawable is what lets older platform versions dismiss the window on an outside
 // touch.
 pw.setBackgroundDrawable(new BitmapDrawable());
 // The window drops down below the parent's top-right view that opens it.
 pw.showAsDropDown(topRight);
}

private void setPopLiser(){
 // Each choice restarts at page 1, so getData clears the list before adding; All sends an empty
 // juese, the other two send 6 and 7.
 All.setOnClickListener(new View.OnClickListener() {
  @Override
  public void onClick(View v) {
   pw.dismiss();
   page=1;
   getData("","","");
  }
 });

 suitCYZ.setOnClickListener(new View.OnClickListener() {
  @Override
  public void onClick(View v) {
   pw.dismiss();
   page=1;
   getData("6","","");
  }
 });
 suitSJ.setOnClickListener(new View.OnClickListener() {
  @Override
  public void onClick(View v) {
   pw.dismiss();
   page=1;
   getData("7","","");
  }
 });
}

private void findPopViews() {
 All = popView.findViewById(R.id.f_voice_pop_rl_item1);
 suitCYZ = popView.findViewById(R.id.f_voice_pop_rl_item2);
 suitSJ = popView.findViewById(R.id.f_voice_pop_rl_item3);
}

/**
 * Acts as a toggle: a showing window is dismissed and dropped, otherwise a new one is built and
 * shown.
 */
private void showPop(){
 if(pw!=null&&pw.isShowing()){
  pw.dismiss();
  pw=null;
  return;
 }
 initPop();
}



@Override
protected void onResume() {
 super.onResume();
 // Restores the search bar that was hidden when search was opened.
 searchView.setVisibility(View.VISIBLE);
 // Tracks login state on each resume, so the latest button disappears after logout.
 if(UserData.getUser()!=null){
  top_latest.setVisibility(View.VISIBLE);
 }else{
  top_latest.setVisibility(View.GONE);
 }
 // The parent's top-bar listeners are set again on every resume, replacing earlier ones on those
 // shared views.
 top_latest.setOnClickListener(new View.OnClickListener() {

  @Override
  public void onClick(View v) {
   intentActivity(VideoMore.class,"from","voice");
  }
 });
 topRight.setOnClickListener(new View.OnClickListener() {

  @Override
  public void onClick(View v) {
   showPop();
  }
 });
}
@OnClick({ R.id.home_tvsmallCYZC, R.id.home_tvsmal2PTGG,
  R.id.home_tvsmal3XXHD })
public void onClick(View v) {
 // Each tab hides its own button, shows its panel and the other two buttons, then reloads from
 // page 1 with ntypeid 4, 7 or 3 and an empty juese.
 switch (v.getId()) {

 case R.id.home_tvsmallCYZC:

  home_tvsmallCYZC.setVisibility(View.GONE);
  voice_Rel_ketang.setVisibility(View.VISIBLE);
  voice_Rel_yuanjiang.setVisibility(View.GONE);
  voice_Rel_gequ.setVisibility(View.GONE);
  home_tvsmal2PTGG.setVisibility(View.VISIBLE);
  home_tvsmal3XXHD.setVisibility(View.VISIBLE);
  page=1;
  getData("","4","");
  break;
 case R.id.home_tvsmal2PTGG:
  home_tvsmal2PTGG.setVisibility(View.GONE);
  voice_Rel_yuanjiang.setVisibility(View.VISIBLE);
  voice_Rel_gequ.setVisibility(View.GONE);
  voice_Rel_ketang.setVisibility(View.GONE);
  home_tvsmallCYZC.setVisibility(View.VISIBLE);
  home_tvsmal3XXHD.setVisibility(View.VISIBLE);
  page=1;
  getData("","7","");
  break;
 case R.id.home_tvsmal3XXHD:
  home_tvsmal3XXHD.setVisibility(View.GONE);
  voice_Rel_gequ.setVisibility(View.VISIBLE);
  voice_Rel_yuanjiang.setVisibility(View.GONE);
  voice_Rel_ketang.setVisibility(View.GONE);
  home_tvsmallCYZC.setVisibility(View.VISIBLE);
  home_tvsmal2PTGG.setVisibility(View.VISIBLE);
  page=1;
  getData("","3","");
  break;
 }
}
// 返回键回到桌面，不关闭页面
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
 if(keyCode == KeyEvent.KEYCODE_BACK){ 
  Intent i = new Intent(Intent.ACTION_MAIN);
  i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  i.addCategory(Intent.CATEGORY_HOME);
  startActivity(i);
  return true; 
 }else{ 
  return super.onKeyDown(keyCode, event); 
 } 
}
private void getData(String juese,String ntypeid,String serachText) {
 // Once set, scroll paging goes through getData with these values, and getList responses are
 // dropped without advancing page.
 filter = new String[] { juese, ntypeid };
 Map<String, String> params = new HashMap<String, String>();
 params.put("typeid", "1");
 params.put("keywords", serachText);
 params.put("pagesize_", size+"");
 params.put("curpage", page+"");
 final int curpage=page;
 params.put("juese", juese);
 params.put("ntypeid", ntypeid);
 // The progress dialog stays up until requestEnd closes it.
 final CustomProgressDialog cpd=  CustomProgressDialog.showProgressDialog(this, "加载中...");
 NewWebAPI.getNewInstance().getYda360Request("/ydvideojson.asp?action=get_news", params, new WebRequestCallBack() {
  @Override
  public void success(Object result) {
   super.success(result);
   if(Util.isNull(result)){
    Util.show("获取视频列表失败！");
   }else{
    JSONObject json = JSON.parseObject(result.toString());
    if (200 != json.getIntValue("code")) {
     Util.show(json.getString("message"));
    } else {
     String array_string= json.getString("list");

     List<VoiceInfo> list=JSON.parseArray(array_string,VoiceInfo.class);
     // Page 1 replaces the list contents while later pages append, so switching category shows
     // only the new category's items.
     if(1==page){
      adapter.clear();
     }
     adapter.add(list);
     adapter.updateUI();
    }
   }
  }
  @Override
  public void requestEnd() {
   super.requestEnd();
   if(cpd!=null){
    cpd.cancel();
    cpd.dismiss(); 
   }
   // page moves on from the captured request page, so a page-1 request leaves page at 2 for the
   // next scroll.
   page=curpage+1;
  }
 });
}
}
