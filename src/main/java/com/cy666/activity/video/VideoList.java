/*
 * Shows three grids of videos, for the category ids "8", "6" and "5", under a banner carousel; the
 * activity runs inside a parent activity whose top bar it reuses. Each grid is first filled from a
 * local cache and then refreshed with six items from the network, and a result fetched without a
 * search word replaces that category's cached rows. Tapping a video needs a logged-in user, writes
 * a play record to a second database and then plays it. The "more" links, the top-right popup and
 * the banner open other screens, passing extras taken from fixed tags or from the banner URL.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.cy666.model.VideoModel;
import com.cy666.net.NewWebAPI;
import com.cy666.net.WebRequestCallBack;
import com.cy666.util.Util;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.framework.utils.Utils;

/**
 * 视频主页面
 *
 */
public class VideoList extends VideoAudioActivity {
    /**
     * Views bound by ViewUtils.inject in onCreate; they are null until that call.
     */
    @ViewInject(R.id.video_mingren_grid)
    private GridView video_mingren_grid;
    @ViewInject(R.id.video_mingren_show_more)
    private TextView video_mingren_show_more;
    @ViewInject(R.id.video_huiyi_grid)
    private GridView video_huiyi_grid;
    @ViewInject(R.id.video_huiyi_show_more)
    private TextView video_huiyi_show_more;
    @ViewInject(R.id.video_chuangye_grid)
    private GridView video_chuangye_grid;
    @ViewInject(R.id.video_chuangye_show_more)
    private TextView video_chuangye_show_more;
    @ViewInject(R.id.video_a_search)
    private TextView serach;
    @ViewInject(R.id.video_search_layout)
    private View SearchLayout;
    @ViewInject(R.id.video_header_banner)
    private NetworkImageIndicatorView banner;

    /**
     * Default database that caches the video lists per category (column nid).
     */
    private DbUtils dbUtils;
    /**
     * Separate database "video_play_jilu" that gets a row each time a video is tapped.
     */
    private DbUtils dbUtils2;

    private View popView;
    /**
     * Popup shown under the top-right button; showPop sets it back to null when it dismisses it.
     */
    private PopupWindow pw;

    /**
     * When not empty, initData sends it as "keywords" and skips the cache refresh.
     */
    private String serachText = "";

    /**
     * Both views belong to the parent activity's layout and are looked up in init.
     */
    private View top_rl_right;
    private View top_latest;
    /**
     * These defaults are replaced in initWidget by pixel values for 165dp and 100dp, used as the
     * image size of each grid item.
     */
    private int _165dp = 130;
    private int _100dp = 80;
    private View All;
    private View suitCYZ;
    private View suitSJ;
    private ImageView toprightShare;

    private boolean suit = false;
    /**
     * Filled together, one entry each per banner, so a banner click position also indexes the
     * matching URL in bannerUrls.
     */
    private ArrayList<String> bannerUrls = new ArrayList<String>();
    private ArrayList<String> bannerimglist = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_video);
        // Must run before init, because init and its helpers use the injected views.
        ViewUtils.inject(this);
        init();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The search click hides this layout before opening the search screen; showing it here
        // restores it when the user comes back.
        SearchLayout.setVisibility(View.VISIBLE);

        // Runs after init on first start, so this login check overrides the VISIBLE set in init.
        if (UserData.getUser() != null) {
            top_latest.setVisibility(View.VISIBLE);
        } else {
            top_latest.setVisibility(View.GONE);
        }

        top_latest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intentActivity(VideoMore.class, "from", "video");
            }
        });

        top_rl_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup content is inflated again on every tap; showPop then hides it if it is
                // showing, otherwise shows it.
                intPoP();
                showPop();
            }
        });
    }

    private void init() {

        initWidget(); // 初始化组件
        // The cache is read before the network calls because readDatabase creates each grid's
        // adapter, and initData's success handler casts and clears that adapter.
        readDatabase("8", video_chuangye_grid);
        readDatabase("6", video_huiyi_grid);
        readDatabase("5", video_mingren_grid);
        // The top bar belongs to the parent activity, so getParent() must be non-null here.
        top_rl_right = getParent().findViewById(R.id.top_rl_right);
        top_latest = getParent().findViewById(R.id.top_latest);
        top_latest.setVisibility(View.VISIBLE);

        initListener();

        // 每次都走网络去获取最新数据，ntypeid：8 创业，6 会议，5 名人
        initData("", "8", video_chuangye_grid);
        initData("", "6", video_huiyi_grid);
        initData("", "5", video_mingren_grid);

    }

    /**
     * 初始化组件
     */
    private void initWidget() {

        // Turns dp into pixels for the current screen density.
        _165dp = Utils.dipToPx(this, 165);
        _100dp = Utils.dipToPx(this, 100);
        // 视频列表缓存
        dbUtils = DbUtils.create(this);
        // 播放记录
        dbUtils2 = DbUtils.create(this, "video_play_jilu");
        // 顶部右边的分享
        toprightShare = (ImageView) getParent().findViewById(R.id.g_top_share);
        toprightShare.setVisibility(View.GONE);

        // 获取banner信息
        Map<String, String> map = new HashMap<String, String>();
        map.put("cate", "2");
        // Asks for the banners of cate "2"; on code 200 the "list" array is parsed into Banner
        // objects, their URLs and images are appended, and the indicator is laid out again with
        // the image list.
        NewWebAPI.getNewInstance().getWebRequest("/banner.aspx?call=getBannerByCate", map, new WebRequestCallBack() {

            @Override
            public void success(Object result) {
                super.success(result);
                if (!Util.isNull(result)) {
                    JSONObject json = JSON.parseObject(result.toString());
                    if (200 == json.getIntValue("code")) {
                        String arrlist = json.getString("list");
                        if (!Util.isNull(arrlist)) {
                            @SuppressWarnings("rawtypes")
                            List<Banner> list = JSON.parseArray(arrlist, Banner.class);
                            if (list != null && list.size() > 0) {
                                for (Banner sl : list) {
                                    bannerUrls.add(sl.url_android);
                                    bannerimglist.add(sl.image);
                                }

                                banner.setupLayoutByImageUrl(bannerimglist);
                                // Tells the pager the image list changed, so the new pages are
                                // shown.
                                banner.getViewPager().getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

        });

        banner.setIndicateStyle(ImageIndicatorView.INDICATE_USERGUIDE_STYLE);

        banner.show();

        // 默认配置Broadcast功能
        AutoPlayManager autoBrocastManager = new AutoPlayManager(banner);

        autoBrocastManager.setBroadcastEnable(true);

        autoBrocastManager.setBroadCastTimes(5);

        // 设置图片轮播间隔时间
        autoBrocastManager.setBroadcastTimeIntevel(3 * 1000, 3 * 1000);
        autoBrocastManager.loop();
    }

    /**
     * Loads up to six cached videos whose nid equals typeid; a DbException only logs and falls
     * back to an empty list. An adapter is created only when the grid has none yet.
     */
    private void readDatabase(String typeid, GridView gridView) {
        List<VideoModel> dbList;
        try {
            dbList = dbUtils.findAll(Selector.from(VideoModel.class).where("nid", "=", typeid).limit(6));
        } catch (DbException e) {
            e.printStackTrace();
            dbList = new ArrayList<VideoModel>();
        }

        @SuppressWarnings("unchecked")
        BaseMallAdapter<VideoModel> adapter = (BaseMallAdapter<VideoModel>) gridView.getAdapter();
        if (adapter == null) {
            adapter = new BaseMallAdapter<VideoModel>(R.layout.item_grid, this, dbList) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent, VideoModel t) {

                    ImageView im = (ImageView) convertView.findViewById(R.id.item_video_image);
                    // Items without a picture URL show a placeholder image.
                    if (t.picurl == null) {
                        im.setImageResource(R.drawable.voice_nopic);
                    } else {
                        setImage(R.id.item_video_image, t.picurl, _165dp, _100dp);
                    }
                    setText(R.id.item_grid_titel, t.title);
                    setText(R.id.item_grid_content, "播放：" + t.click_sum);
                    // Names of up to three characters show in full; longer ones show their first
                    // four characters plus "..", e.g. a five-character name shows four characters
                    // and "..", and a four-character name shows whole with "..".
                    if (t.teacher.length() <= 3) {
                        setText(R.id.item_grid_teather, "老师：" + t.teacher);
                    } else {
                        setText(R.id.item_grid_teather, "老师:" + t.teacher.substring(0, 4) + "..");
                    }
                    return convertView;
                }

            };

        }

        // Guards against findAll returning null.
        if (dbList == null) {
            dbList = new ArrayList<VideoModel>();
        }
        // The grid height is set only when fewer than six rows are cached: rows = ceil(n / 2) at
        // 160dp each, e.g. 3 videos give 2 rows and 320dp, and 0 videos give a height of 0.
        if(dbList.size() < 6){
            ViewGroup.LayoutParams parm = gridView.getLayoutParams();

            int rows = dbList.size()/2;
            if(dbList.size()%2 != 0){
                rows += 1;
            }
            parm.height = Util.dpToPx(160) * rows;
            gridView.setLayoutParams(parm);
        }
        gridView.setAdapter(adapter);
    }

    /**
     * Requests page 1 with six items for ntypeid, with typeid fixed to "2"; juese is passed
     * through as given (the shown calls pass "").
     */
    private void initData(final String juese, final String ntypeid, final GridView gridView) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("typeid", "2");
        params.put("pagesize_", "6");// 每页多少条数据
        params.put("curpage", "1");// 请求当前页码
        params.put("juese", juese);
        params.put("ntypeid", ntypeid);
        if (!Util.isNull(serachText)) {
            params.put("keywords", serachText);
        }
        NewWebAPI.getNewInstance().getYda360Request("/ydvideojson.asp?action=get_news", params,
                new WebRequestCallBack() {

                    @Override
                    public void success(Object result) {
                        super.success(result);
                        // A null or empty response only shows a toast; the cached items stay.
                        if (Util.isNull(result)) {
                            Util.show("获取视频列表失败！");
                            return;
                        }
                        JSONObject json = JSON.parseObject(result.toString());
                        if (200 == json.getIntValue("code")) {
                            String array_string = json.getString("list");
                            @SuppressWarnings("rawtypes")
                            List<VideoModel> list = JSON.parseArray(array_string, VideoModel.class);
                            // An empty list leaves the grid as it is; only a non-empty result
                            // replaces it.
                            if (list != null && list.size() > 0) {

                                @SuppressWarnings("unchecked")
                                BaseMallAdapter<VideoModel> adapter = (BaseMallAdapter<VideoModel>) gridView
                                        .getAdapter();
                                // Clearing before add leaves the grid with only the network rows,
                                // not cached plus new.
                                adapter.clear();

                                // 无搜索词时刷新本地缓存
                                if (Util.isNull(serachText)) {
                                    try {
                                        VideoList.this.dbUtils.delete(VideoModel.class, WhereBuilder.b("nid", "=", ntypeid));
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        VideoList.this.dbUtils.saveAll(list);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }

                                adapter.add(list);// 增加最新请求的数据
                                ViewGroup.LayoutParams parm = gridView.getLayoutParams();
                                // rows = ceil(count / columns), e.g. 5 items in 2 columns give 2
                                // rows plus 1, so 3 rows and 480dp, making the grid tall enough to
                                // show every item without scrolling on its own.
                                int rows = adapter.getCount()/gridView.getNumColumns();
                                if(adapter.getCount()%gridView.getNumColumns() != 0){
                                    rows += 1;
                                }
                                parm.height = Util.dpToPx(160) * rows;
                                gridView.setLayoutParams(parm);
                                adapter.updateUI();
                            }
                        } else {
                            Util.show(json.getString("message"));
                        }
                    }

                    @Override
                    public void requestEnd() {
                        super.requestEnd();
                    }

                });
    }

    public void initListener() {
        // Each "more" link opens VideoMore with an int "tag" extra (1, 22 or 33 here); VideoMore
        // decides what each tag lists.
        video_chuangye_show_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoList.this, VideoMore.class);
                intent.putExtra("tag", 1);
                startActivity(intent);
            }
        });

        // 创业成长
        video_chuangye_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Playing needs a logged-in user; otherwise a toast shows and the login screen
                // opens.
                if (UserData.getUser() == null) {
                    Util.show("请登陆...");
                    intentActivity(Login.class);
                } else {

                    @SuppressWarnings("unchecked")
                    BaseMallAdapter<VideoModel> adapter = (BaseMallAdapter<VideoModel>) parent.getAdapter();
                    VideoModel model = adapter.getItem(position);
                    // newDate is set to the current time only for the saveOrUpdate into the
                    // play-record database, then restored, so the item held by the adapter keeps
                    // its original date.
                    try {
                        String date = model.newDate;
                        model.newDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                        dbUtils2.saveOrUpdate(model);
                        model.newDate = date;
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // The id and parsed video URL go to playVideo.
                    playVideo(model.id, Uri.parse(model.videourl));
                }

            }
        });

        video_huiyi_show_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoList.this, VideoMore.class);
                intent.putExtra("tag", 22);
                startActivity(intent);
            }
        });

        // 会议精粹
        video_huiyi_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same login check and play-record steps as the 创业 grid.
                if (UserData.getUser() == null) {
                    Util.show("请登陆...");
                    intentActivity(Login.class);
                } else {

                    @SuppressWarnings("unchecked")
                    BaseMallAdapter<VideoModel> adapter = (BaseMallAdapter<VideoModel>) parent.getAdapter();
                    VideoModel model = adapter.getItem(position);
                    try {
                        String date = model.newDate;
                        model.newDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                        dbUtils2.saveOrUpdate(model);
                        model.newDate = date;
                    } catch (DbException e) {
                    }
                    playVideo(model.id, Uri.parse(model.videourl));
                }
            }
        });

        video_mingren_show_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoList.this, VideoMore.class);
                intent.putExtra("tag", 33);
                startActivity(intent);
            }
        });

        // 名人风采
        video_mingren_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same login check and play-record steps as the other two grids.
                if (UserData.getUser() == null) {
                    Util.show("请登陆...");
                    intentActivity(Login.class);
                } else {

                    @SuppressWarnings("unchecked")
                    BaseMallAdapter<VideoModel> adapter = (BaseMallAdapter<VideoModel>) parent.getAdapter();
                    VideoModel model = adapter.getItem(position);
                    try {
                        String date = model.newDate;
                        model.newDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                        dbUtils2.saveOrUpdate(model);
                        model.newDate = date;
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    playVideo(model.id, Uri.parse(model.videourl));
                }
            }
        });

        // 点击事件
        serach.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hidden here and shown again in onResume after the search screen closes.
                SearchLayout.setVisibility(View.GONE);
                Intent intent = new Intent(VideoList.this, SearchActivity.class);
                intent.putExtra("pageType", "video");
                startActivity(intent);
            }
        });

        banner.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener() {

            @Override
            public void OnItemClick(View view, int position) {

                // position indexes bannerUrls, which matches because both banner lists were filled
                // in the same order.
                String bannerUrl = bannerUrls.get(position);

                Intent intent = new Intent();
                if (!Util.isNull(bannerUrl) && bannerUrl.startsWith("http://android:")) {
                    User user = UserData.getUser();
                    if (user == null) {
                        Util.showIntent(VideoList.this, Login.class);
                    } else {
                        String url;
                        int index = bannerUrl.indexOf("?");
                        if (-1 != index) {
                            url = bannerUrl.substring("http://android:".length(), index);
                            String[] p = bannerUrl.substring(index + 1).split("&");
                            for (String s : p) {
                                String[] kv = s.split("=");
                                if (2 == kv.length) {
                                    intent.putExtra(kv[0], kv[1]);
                                }
                            }
                        } else {
                            url = bannerUrl.substring("http://android:".length());
                        }
                        try {
                            // If the class is not found, the error is logged and nothing opens.
                            intent.setClass(VideoList.this, Class.forName(url));
                            VideoList.this.startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Every other URL is opened as a web page.
                    Util.openWeb(VideoList.this, bannerUrl);
                }
            }

        });
    }

    /**
     * 搜索框获取焦点
     */
    @OnClick(R.id.v_voice_a_editView)
    public void main_editClick(View view) {
        // Tapping the edit view makes the search text focusable and gives it focus.
        serach.setFocusable(true);
        serach.setFocusableInTouchMode(true);
        serach.requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        // Back sends the user to the home screen instead of closing this activity; returning true
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * 加载视频类型弹出窗
     * */
    private void intView() {
        // Width is 3/7 of the display, with integer division first, e.g. 1080 px / 7 = 154, * 3 =
        // 462 px. A background drawable is set so outside touches can dismiss the popup.
        pw = new PopupWindow(popView, getWindowManager().getDefaultDisplay().getWidth() / 7 * 3,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.showAsDropDown(getParent().findViewById(R.id.top_rl_right));

    }

    /***
     * popu的显示与隐藏
     */
    private void showPop() {
        // Toggles: a showing popup is dismissed and dropped, otherwise a new one is built and
        // shown.
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
            pw = null;
        } else {
            intView();
        }
    }

    /***
     * popup的点击事件
     */
    private void intPoP() {

        // Inflates fresh popup content on each call; its three rows open VideoMore with tags 11, 2
        // and 3.
        popView = LayoutInflater.from(this).inflate(R.layout.item_voice_popup, null);
        All = popView.findViewById(R.id.f_voice_pop_rl_item1);// 全部
        suitCYZ = popView.findViewById(R.id.f_voice_pop_rl_item2);
        suitSJ = popView.findViewById(R.id.f_voice_pop_rl_item3);

        All.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoList.this, VideoMore.class);
                intent.putExtra("tag", 11);
                startActivity(intent);
            }
        });

        suitCYZ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoList.this, VideoMore.class);
                intent.putExtra("tag", 2);
                startActivity(intent);
            }
        });

        suitSJ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoList.this, VideoMore.class);
                intent.putExtra("tag", 3);
                startActivity(intent);
            }
        });
    }
}
