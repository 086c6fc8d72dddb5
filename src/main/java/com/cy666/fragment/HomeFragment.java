/*
 * Shows the home screen, which switches between a logged-out panel with login and register buttons
 * and a logged-in panel with the current user's profile. The view is inflated in onCreateView,
 * then wired in onActivityCreated by findView and initData. Each onStart checks UserData again;
 * for a logged-in user it requests the user's merchant data from the server under a progress
 * dialog and fills the four profile lines. One shared listener class routes the six clickable
 * views to registration, login, the main activity, a notice, a live-class browser link, or
 * launching another installed app.
 */
package com.cy666.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cy666.activity.Login;
import com.cy666.activity.Main;
import com.cy666.activity.R;
import com.cy666.activity.Register;
import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.net.NewWebAPI;
import com.cy666.net.NewWebAPIRequestCallback;
import com.cy666.util.BitmapUtils;
import com.cy666.util.StringUtils;
import com.cy666.util.Util;
import com.cy666.widget.VoipDialog;
import com.cy666.widget.CustomProgressDialog;

public class HomeFragment extends Fragment {
	View view;
	private Button login,register;
	/**
	 * l1 holds the logged-out controls and l2 the profile lines; onStart keeps exactly one of them
	 * visible.
	 */
	private LinearLayout one,two,three,four,l1,l2;
	private ImageView pic;
	private TextView name,juese,phone,count;
	/**
	 * Holds the dialog built by the latest click so that the dialog's own cancel button can reach
	 * and dismiss it.
	 */
	VoipDialog voipDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view; the view
		// is kept because findView looks up every child from it.
		view = inflater.inflate(R.layout.fragment_home, container, false);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// findView must run before initData, since initData sets listeners on the fields that
		// findView assigns.
		findView();
		initData();
	}
	@Override
	public void onStart() {
		super.onStart();
		// This check runs on every start, so the fragment picks up a user who logged in while it
		// was hidden.
		if(UserData.getUser()!=null)
		{
			// The dialog is closed in requestEnd rather than in success, timeout or fail.
			final CustomProgressDialog cpd =CustomProgressDialog.showProgressDialog(getActivity(), "正在获取信息...");
			l1.setVisibility(View.GONE);
			// The panels are swapped before the reply arrives, so the profile panel shows its
			// previous text until success fills it in.
			l2.setVisibility(View.VISIBLE);	
			final User user = UserData.getUser();
			// The query carries the stored userId and md5Pwd; the callbacks below read the
			// captured final user.
			NewWebAPI.getNewInstance().getWebRequest("/Merchants.aspx?call=getAllPerson&userId="+user.getUserId()+"&md5Pwd="+user.getMd5Pwd(), new NewWebAPIRequestCallback() {

				@Override
				public void timeout() {

					Util.show("网络超时！", getActivity());
				}
				@Override
				public void success(Object result) {
					if(Util.isNull(result)){
						Util.show("网络异常，请重试！", getActivity());
						return ;
					}
					JSONObject json = JSON.parseObject(result.toString());
					// Any code other than 200 shows the server's message and leaves the profile
					// text as it was.
					if(200!=json.getIntValue("code")){
						Util.show(json.getString("message"), getActivity());
		
						return ;
					}
					// The avatar is loaded only when the face value is non-empty; otherwise pic
					// keeps its current image.
					if(!StringUtils.isEmpty(user.getUserFace())){
			
						BitmapUtils.loadBitmap(user.getUserFace(), pic);
						int _40dp = Util.dpToPx(40);
						
						BitmapUtils.loadBitmap(user.getUserFace(), pic, _40dp, _40dp);
					}
					// Each label prefix is four characters plus a colon, so index 5 separates
					// label from value. For userId "abc", builder1 has length 8: white covers 0 to
					// 5 and black covers 5 to 8.
					SpannableStringBuilder builder1 = new SpannableStringBuilder("账户名称:"+user.getUserId());
					SpannableStringBuilder builder2 = new SpannableStringBuilder("系统角色:"+user.getShowLevel());
					SpannableStringBuilder builder3 = new SpannableStringBuilder("手机号码:"+user.getMobilePhone());
					// If the reply has no "merchants" key, fastjson returns null and the
					// concatenation appends the text "null".
					SpannableStringBuilder builder4 = new SpannableStringBuilder("辅导商家:"+json.getString("merchants"));
					// 前景色
					ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
					ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.BLACK);
					ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.GREEN);
					builder1.setSpan(whiteSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					// INCLUSIVE_INCLUSIVE would only matter if text were inserted at the span's
					// edges, and nothing is inserted later.
					builder1.setSpan(blackSpan, 5, builder1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

					builder2.setSpan(whiteSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					// The role value is the only one shown in green; the other values are black.
					builder2.setSpan(greenSpan, 5, builder2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					builder3.setSpan(whiteSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					builder3.setSpan(blackSpan, 5, builder3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					builder4.setSpan(whiteSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					builder4.setSpan(blackSpan, 5, builder4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					name.setText(builder1);
					juese.setText(builder2);
					phone.setText(builder3);
					count.setText(builder4);
				}
				@Override
				public void fail(Throwable e) {
					Util.show("网络异常，请重试！", getActivity());
				}
				@Override
				public void requestEnd() {
					cpd.cancel();
					cpd.dismiss();
				}
			});
			
		}else{
			// With no logged-in user, no request is made and only the login and register controls
			// show.
			l1.setVisibility(View.VISIBLE);
			l2.setVisibility(View.GONE);
		}
	
	}
	private void initData() {
		// Each view gets its own listener instance, but all of them share one switch on the view
		// id. A new clickable view needs both a case there and a registration here.
		login.setOnClickListener(new ClickLister());
		register.setOnClickListener(new ClickLister());
		one.setOnClickListener(new ClickLister());
		two.setOnClickListener(new ClickLister());
		three.setOnClickListener(new ClickLister());
		four.setOnClickListener(new ClickLister());
	
	}

	private void findView() {
		login = (Button) view.findViewById(R.id.login);
		register = (Button) view.findViewById(R.id.register);
		one = (LinearLayout) view.findViewById(R.id.one);
		two = (LinearLayout) view.findViewById(R.id.two);
		three = (LinearLayout) view.findViewById(R.id.three);
		four = (LinearLayout) view.findViewById(R.id.four);
		l1= (LinearLayout) view.findViewById(R.id.l1);
		l2= (LinearLayout) view.findViewById(R.id.l2);
		pic= (ImageView) view.findViewById(R.id.pic);
		name= (TextView) view.findViewById(R.id.name);
		juese= (TextView) view.findViewById(R.id.juese);
		phone= (TextView) view.findViewById(R.id.phone);
		count= (TextView) view.findViewById(R.id.count);
		
	}
	class ClickLister implements OnClickListener{

		@Override
		public void onClick(View v) {
		
			// Ids without a case fall through the switch and do nothing.
			switch (v.getId()) {
			
			case R.id.register:
				Intent intent = new Intent(getActivity(), Register.class);
				startActivity(intent);
				break;
			case R.id.login:
				Intent intent2 = new Intent(getActivity(), Login.class);
				startActivity(intent2);
				break;
			case R.id.one:
				Intent intent3 = new Intent(getActivity(), Main.class);
				startActivity(intent3);
				break;
			case R.id.two:
				Toast.makeText(getActivity(), "正在开发，敬请期待", Toast.LENGTH_LONG).show();
				break;
			case R.id.three:
				// The first button only dismisses the dialog; the second opens a fixed web page.
				voipDialog = new VoipDialog("星辰空中直播课堂直播时间为每周二20:00", getActivity(), "取消", "打开浏览器进入", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						voipDialog.dismiss();
					}
				}, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String url="http://www.yy.com/36629090";
						Uri uri = Uri.parse(url);
						// ACTION_VIEW with an http URI lets the system choose a handler such as a
						// browser.
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}
				});
				voipDialog.show();
				break;
			case R.id.four:
				// Checks by package name whether the separate app is installed before trying to
				// launch it.
				if(Util.isInstall(getActivity(), "com.yda360.ydacommunity")){//判断是否安装指定应用
					Intent inten = new Intent(Intent.ACTION_MAIN);
					inten.addCategory(Intent.CATEGORY_LAUNCHER);				
		            // The explicit component targets that app's entry activity. The action and
		            // openClassName extras are passed for the target to use.
		            ComponentName cn = new ComponentName("com.yda360.ydacommunity", "com.yda360.ydacommunity.activity.LeadingActivity");
		            inten.putExtra("action", "lin00123");
		            inten.setComponent(cn); 
		            // Credentials and avatar are added only for a logged-in user; otherwise the
		            // target receives only action and openClassName.
		            if(UserData.getUser()!=null){
			            inten.putExtra("userId", UserData.getUser().getUserId());  
			            inten.putExtra("md5Pwd", UserData.getUser().getMd5Pwd());   
			            inten.putExtra("userNo", UserData.getUser().getUserNo());   
			            inten.putExtra("userFace", UserData.getUser().getUserFace());
		            }
		            inten.putExtra("openClassName", "com.yda360.ydacommunity.activity.LaunchActivity");  
		            startActivity(inten);
				}else{
					// When the app is missing, the dialog offers to open its download page through
					// Util.openWeb.
					voipDialog = new VoipDialog("亲，首次使用社区请安装【星辰社区】！", getActivity(), "稍后下载", "立即安装", new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							voipDialog.dismiss();
						}
					}, new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Util.openWeb(getActivity(), "http://app.downloads.example/app/plugs/Community.apk");
						}
					});
					voipDialog.show();
				}
				break;
			}
		}
		
	}
	
	
}
