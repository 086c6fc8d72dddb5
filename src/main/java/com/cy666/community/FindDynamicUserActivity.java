/*
 * Shows one user's posts as a paged pull-to-refresh list, and lets the owner upload a banner
 * picture in slices over SOAP. All setup runs from onResume through init. It reads the
 * UserMessageBoard passed as the "info" extra, titles the screen from it, builds the adapter over
 * the shared list and starts a page-1 load. Pull gestures set mIsStart and call buildList, which
 * picks the page, fetches it in the background through Util.asynTask and merges it into list in
 * updateUI. Picking an image through the inherited options dialog ends in upLoadPicOther, which
 * compresses the picture and sends it piece by piece.
 */
package com.cy666.community;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cy666.activity.R;
import com.cy666.adapter.FindDynamicAdapter;
import com.cy666.community.activity.BaseUpImageActivity;
import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.model.UserMessageBoard;
import com.cy666.net.Web;
import com.cy666.pulltorefresh.CustomFloatUpView;
import com.cy666.pulltorefresh.PullToRefreshBase;
import com.cy666.pulltorefresh.PullToRefreshListView;
import com.cy666.task.IAsynTask;
import com.cy666.util.AnimeUtil;
import com.cy666.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class FindDynamicUserActivity extends BaseUpImageActivity {
	private PullToRefreshListView refreshListView;
	private ListView listview;
	private List<UserMessageBoard> list;
	private FindDynamicAdapter adapter;
	private UserMessageBoard info;
	private String userId;
	/**
	 * Page number sent to the server; buildList resets it to 1 or increments it before each
	 * request, and size is the page length.
	 */
	private int page = 1;
	private int size = 10;
	/**
	 * True for a refresh from the top, false for loading the next page; buildList reads it to
	 * choose the page.
	 */
	private boolean mIsStart = true;
	private TextView top_center, top_right;
	private View top_left;
	private ImageView iv_center;
	private CustomFloatUpView floatUpView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the layout is set here; views, data and listeners are wired in init, which onResume
		// calls.
		setContentView(R.layout.f_details_community_user_listview);
	}

	/**
	 * Order matters: views must be found before the intent data is read and used by setView, and
	 * setList must create listview, list and the adapter before its own setListener call attaches
	 * handlers to them. Because onResume calls this, every return to the screen rebuilds the
	 * adapter and reloads page 1.
	 */
	private void init() {
		findview();
		getIntentData();
		setView();
		setList();
		setlis();
	}

	private void setlis() {
		top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the post composer with the "friend" extra set to true.
				Util.showIntent(context, FindDynamicAddActivity.class, new String[] { "friend" },
						new Serializable[] { true });
			}
		});

	}

	private void setList() {
		listview = refreshListView.getRefreshableView();
		refreshListView.setTimeId(108);
		refreshListView.setBackgroundResource(R.color.main_deep_bg);
		listview.setDividerHeight(0);

		list = new ArrayList<UserMessageBoard>();
		listview.setBackgroundResource(R.color.main_deep_bg);
		// The adapter wraps the same list instance that buildList clears and appends to, so
		// notifyDataSetChanged is enough to show new pages.
		adapter = new FindDynamicAdapter(this, list, false, info, null);
		AnimeUtil.setAnimationAdapter(adapter, listview, AnimeUtil.AnimationAdapterType.BottomIn);
		AnimeUtil.setAnimationEmptyView(this, listview, true);

		setListener();
		mIsStart = true;
		buildList();
		// Passes 640 by 240 to the inherited setCutWH; upLoadPicOther builds its thumbnail with
		// the same figures.
		setCutWH(640, 240);
	}

	private void findview() {
		top_left = findViewById(R.id.top_rl_back);
		top_center = (TextView) findViewById(R.id.top_center);
		top_right = (TextView) findViewById(R.id.top_screen);
		iv_center = (ImageView) findViewById(R.id.top_center_iv);
		floatUpView = (CustomFloatUpView) findViewById(R.id.floatUpView);
		refreshListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
	}

	private void setView() {
		// The title falls back from the remark to the nickname and then to the user id, each run
		// through Util.getNo_pUserId. The fixed caption is used only if the last step still yields
		// null, not when it is empty. setView expects info to have been set by getIntentData.
		String name = info.getUserRemark();
		if (TextUtils.isEmpty(name)) {
			name = Util.getNo_pUserId(info.getNickName());
			if (TextUtils.isEmpty(name))
				name = Util.getNo_pUserId(info.getUserId());
		}
		if (name == null)
			name = "我的动态";
		top_center.setText(Util.getNo_pUserId(name));
		top_right.setVisibility(View.VISIBLE);
		top_right.setText("+动态");
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// info and userId stay null when the extra is missing; the rest of the screen reads both.
		if (intent.hasExtra("info")) {
			info = (UserMessageBoard) intent.getSerializableExtra("info");
			userId = info.getUserId();
		}
	}

	private void setListener() {
		PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull down restarts from page 1; pull up asks for the next page.
				mIsStart = true;
				buildList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				mIsStart = false;
				buildList();
			}
		};
		refreshListView.setOnRefreshListener(refreshListener);
		floatUpView.setClick(listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions are offset by one from list. Position 0 is not a list entry and
				// opens the image options dialog only when the shown user is the logged-in user.
				// Position 3, for example, opens the detail screen for list.get(2).
				if (position == 0) {
					if (UserData.getUser() != null && userId.equals(UserData.getUser().getUserIdNoEncodByUTF8()))
						showOptionsDialog();
				} else {
					UserMessageBoard info = list.get(position - 1);
					Util.showIntent(FindDynamicUserActivity.this, FindDynamicDetailActivity.class, new String[] { "info" },
							new Serializable[] { info });
				}
			}
		});

		// The back-to-top float button is shown when scrolling settles with the first visible row
		// past index 0, and hidden at the top; onScroll keeps _start_index current for that check.
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			// 用于记录当前视图中第一项的下标
			int _start_index;
			// 当前视图中最后可见项之后的下标
			int lastItem;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (_start_index > 0) {
					floatUpView.setVisibility(View.VISIBLE);
				} else {
					floatUpView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
				_start_index = firstVisibleItem;
			}
		});

	}

	private void buildList() {
		// page changes before the task starts and run reads the field, so a pull-up after page 2
		// requests page 3 with size 10.
		if (mIsStart)
			page = 1;
		else
			page++;
		final User user = UserData.getUser();
		Util.asynTask(new IAsynTask() {
			@Override
			public void updateUI(Serializable runData) {
				// The empty-list placeholder is set on every response, whatever it contains.
				AnimeUtil.setNoDataEmptyView("此用户尚未写动态...", R.drawable.community_dynamic_empty,
						FindDynamicUserActivity.this, listview, true, null);
				// A null result means the background fetch produced nothing; only a toast is
				// shown.
				if (runData == null) {
					Util.show("网络错误，请重试！");
				} else {
					refreshListView.onPullDownRefreshComplete();
					refreshListView.onPullUpRefreshComplete();
					// More data is assumed until a response comes back empty, which then turns off
					// pull-up loading.
					refreshListView.setHasMoreData(true);
					List mlist = (List) ((HashMap) runData).get("list");
					if (mlist.size() > 0) {
						// A non-empty first page replaces the list; later pages append to it.
						if (page == 1)
							list.clear();
						list.addAll(mlist);
						adapter.notifyDataSetChanged();
						refreshListView.setPullLoadEnabled(true);
					} else if (mlist.size() == 0) {
						refreshListView.setHasMoreData(false);
						refreshListView.setPullLoadEnabled(false);
					}
				}
			}

			@Override
			public Serializable run() {
				String loginUser = "";
				// loginUser is sent empty when nobody is logged in.
				if (user != null)
					loginUser = user.getUserId();
				Web web = new Web("/getUserMessageBoard", "userId=" + userId + "&page=" + page + "&size=" + size
						+ "&loginUser=" + loginUser);
				// The page is wrapped in a HashMap under "list" so it passes through the
				// Serializable return type, and updateUI reads it back by that key.
				List<UserMessageBoard> list = web.getList(UserMessageBoard.class);
				HashMap<String, List<UserMessageBoard>> map = new HashMap<String, List<UserMessageBoard>>();
				map.put("list", list);
				return map;
			}
		});
	}

	@Override
	public void upLoadPicOther() {
		super.upLoadPicOther();
		// Reads the picture the inherited picker left at this fixed external-storage path and
		// scales it to 640 by 240 dp converted to pixels; picTypes takes the text after the last
		// dot, "jpg" here.
		File f = new File(Environment.getExternalStorageDirectory(), "yuanda/YdaCommunity/image/head.jpg");
		String picPath = f.getPath();
		final Bitmap bm = Util.getLocationThmub(picPath, Util.dpToPx(640.0F), Util.dpToPx(240.0F));
		final User user = UserData.getUser();
		String picTypes = picPath.substring(picPath.lastIndexOf(".") + 1, picPath.length());
		// The animation started on iv_center is ended by hiding that view in updateUI.
		AnimeUtil.startImageAnimation(iv_center);
		Util.asynTask(new IAsynTask() {
			@Override
			public void updateUI(Serializable runData) {
				iv_center.setVisibility(View.GONE);
				System.out.println("上传图片结果===========" + runData);
				// Success is judged from the text kept by run, which must contain "success:"; the
				// empty string left by a failed slice shows the failure toast.
				if (("" + runData).contains("success:")) {
					adapter.notifyDataSetChanged();
					Util.show("上传成功！");
				} else {
					Util.show("上传失败！");
				}
			}

			@SuppressLint("NewApi")
			@Override
			public Serializable run() {
				String result = "";
				String NAMESCROPE = "http://soap.example/";
				String METHOD_NAME = "uploadUserBanner";
				String URL = "http://" + Web.webImage + "/Convenience_services.asmx";
				String SOAP_ACTION = NAMESCROPE + METHOD_NAME;
				StringBuilder sb = new StringBuilder();
				try {
					// 压缩图片
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					// The bitmap is re-encoded as JPEG at quality 80 and then read back in 30 KB
					// slices.
					bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
					InputStream input = new ByteArrayInputStream(out.toByteArray());
					byte[] buffer = new byte[30 * 1024];
					int count = 0;
					int tag = 0;
					String fileName = "mood_" + UUID.randomUUID().toString() + "." + picTypes;
					Log.i("fileName", fileName);
					// 分块上传，每块以 tag 标记序号
					while ((count = input.read(buffer)) >= 0) {
						String myByte = new String(Base64.encode(buffer, 0, count, Base64.DEFAULT));
						SoapObject soapObject = new SoapObject(NAMESCROPE, METHOD_NAME);
						soapObject.addProperty("userId", user.getUserId());
						soapObject.addProperty("userPaw", user.getMd5Pwd());
						soapObject.addProperty("userKey", Web.USER_KEY);
						soapObject.addProperty("userKeyPwd", Web.USER_KEYPWD);
						soapObject.addProperty("image", myByte);
						soapObject.addProperty("userNo", UserData.getUser().getUserNo());
						soapObject.addProperty("tag", tag);

						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
						envelope.bodyOut = soapObject;
						envelope.dotNet = true;
						envelope.setOutputSoapObject(soapObject);

						HttpTransportSE httpStranse = new HttpTransportSE(URL);
						httpStranse.debug = true;
						Object obj;
						try {
							httpStranse.call(SOAP_ACTION, envelope);
							obj = envelope.bodyIn;
							String resultText = obj.toString();
							System.out.println("obj.toString()================" + obj.toString());
							// result keeps the reply text from "success" up to the first
							// semicolon. Each slice overwrites it, so the last slice's reply
							// decides the outcome. A reply lacking either marker makes substring
							// throw, which the catch below handles.
							result = resultText.substring(resultText.indexOf("success"), resultText.indexOf(";"));
						} catch (Exception e) {
							e.printStackTrace();
							// Any failed slice clears result and stops sending the remaining
							// slices.
							result = "";
							break;
						}
						tag++;
					}
					out.close();
					input.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				sb.append(result);
				return sb.toString();
			}
		});
	}

	@Override
	protected void onResume() {
		// init runs before super.onResume and on every resume, so coming back from the composer or
		// the detail screen reloads page 1.
		init();
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
