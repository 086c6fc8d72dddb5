/*
 * Shows the personal-center screen: a header with the signed-in user's avatar, id and role, or
 * login and register prompts when UserData holds no user. onCreateView inflates the layout, then
 * onActivityCreated looks up the views and wires a click handler to each of them. onStart
 * refreshes the header every time the fragment starts. The handler sends each item to its
 * activity, and items that need an account go to Login first. The version item asks the server for
 * the latest version and offers a download when it is newer.
 */
package com.cy666.fragment;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy666.activity.BusinessIntroduce;
import com.cy666.activity.Details;
import com.cy666.activity.Login;
import com.cy666.activity.MyFavorite;
import com.cy666.activity.R;
import com.cy666.activity.Register;
import com.cy666.activity.Setting;
import com.cy666.activity.account.AccountListFrame;
import com.cy666.activity.account.AccountManagerFrame;
import com.cy666.activity.bus.ProxySiteFrame;
import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.net.NewWebAPI;
import com.cy666.net.Web;
import com.cy666.net.WebRequestCallBack;
import com.cy666.util.BitmapUtils;
import com.cy666.util.StringUtils;
import com.cy666.util.Util;
import com.lidroid.xutils.util.LogUtils;

public class PersonalFragment extends Fragment{
	private LinearLayout main_left_header,main_show_login_line;
	/**
	 * Root view inflated in onCreateView; findView reads every child from it, so it must be set
	 * before onActivityCreated runs.
	 */
	View view;
	private TextView main_show_login,main_show_regest;
	private ImageView main_left_logo;
	private TextView main_left_name,main_left_level,main_left_yewujieshao,
		main_left_mima,main_left_yewushenqing,main_left_shouchang,
		main_left_zhanghu,main_left_shezhi,main_left_banben;
	private InputMethodManager imm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		view=inflater.inflate(R.layout.fragment_personal, container, false);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// findView must run before init, because init attaches listeners to the fields that
		// findView fills.
		findView();
		init();

	}
	@Override
	public void onStart() {
		super.onStart();
		// This check runs on every start, not only once, so the header follows the current
		// UserData state when the user comes back from another activity.
		if(UserData.getUser()!=null){
			main_left_header.setVisibility(View.VISIBLE);
			main_show_login_line.setVisibility(View.GONE);
			User user=UserData.getUser();
			// The avatar is loaded only for a non-empty face value; otherwise the image view keeps
			// what it already shows.
			if(!StringUtils.isEmpty(user.getUserFace())){
				BitmapUtils.loadBitmap(user.getUserFace(),main_left_logo);
			}
			main_left_level.setText("系统角色："+user.getShowLevel());
			main_left_name.setText(user.getUserId());
		}else{
			main_left_header.setVisibility(View.GONE);
			main_show_login_line.setVisibility(View.VISIBLE);
		}
	}
	private void init() {
		main_left_logo.setOnClickListener(new Click());
		main_show_login.setOnClickListener(new Click());
		main_show_regest.setOnClickListener(new Click());
		main_left_yewujieshao.setOnClickListener(new Click());
		main_left_yewushenqing.setOnClickListener(new Click());
		main_left_mima.setOnClickListener(new Click());
		main_left_shouchang.setOnClickListener(new Click());
		main_left_zhanghu.setOnClickListener(new Click());
		main_left_shezhi.setOnClickListener(new Click());
		main_left_banben.setOnClickListener(new Click());
		// The same Util.version shown in this label is the value the version item compares against
		// the server's answer.
		main_left_banben.setText(getString(R.string.a_main_version)+":"+Util.version);
	}

	private void findView() {
		main_left_header = (LinearLayout)view. findViewById(R.id.main_left_header);
		main_show_login_line = (LinearLayout)view.findViewById(R.id.main_show_login_line);
		main_show_login = (TextView)view.findViewById(R.id.main_show_login);
		main_show_regest = (TextView)view.findViewById(R.id.main_show_regest);
		main_left_logo = (ImageView)view.findViewById(R.id.main_left_logo);
		main_left_name = (TextView)view.findViewById(R.id.main_left_name);
		main_left_level = (TextView)view.findViewById(R.id.main_left_level);
		main_left_yewujieshao = (TextView)view.findViewById(R.id.main_left_yewujieshao);
		main_left_mima = (TextView)view.findViewById(R.id.main_left_mima);
		main_left_yewushenqing = (TextView)view.findViewById(R.id.main_left_yewushenqing);
		main_left_shouchang = (TextView)view.findViewById(R.id.main_left_shouchang);
		main_left_zhanghu = (TextView)view.findViewById(R.id.main_left_zhanghu);
		main_left_shezhi = (TextView)view.findViewById(R.id.main_left_shezhi);
		main_left_banben = (TextView)view.findViewById(R.id.main_left_banben);
	}

	/**
	 * Each clickable view gets its own Click instance, and all of them dispatch on the view id, so
	 * a new item needs both a listener in init and a case here.
	 */
	class Click implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Launcher intent for a component of an external package; only the check after the
			// switch uses it, and only when it carries an openClassName extra.
			Intent intent = new Intent("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.LAUNCHER");
			ComponentName cn = new ComponentName("com.mall.view", "com.mall.view.Leading");
			intent.putExtra("action", "lin00123");
			intent.setComponent(cn);

			switch (v.getId()) {
				// The avatar opens Details for a signed-in user and Login otherwise.
				case R.id.main_left_logo:
					User user=UserData.getUser();
					//未经过登录界面，直接进入个人资料界面
					if(user!=null){
						startActivity(new Intent(getActivity(),Details.class));
					}else{
						//显示登录界面
						startActivity(new Intent(getActivity(),Login.class));
					}
					break;
				case R.id.main_show_login:
					startActivity(new Intent(getActivity(),Login.class));
					// Cases that return skip the check after the switch; cases that break go on to
					// it.
					return;
				case R.id.main_show_regest:
					startActivity(new Intent(getActivity(),Register.class));
					return;
				case R.id.main_left_yewujieshao:
					startActivity(new Intent(getActivity(),BusinessIntroduce.class));
					return;
				case R.id.main_left_mima:
					// Items that need an account show a toast and open Login instead, returning
					// before their own activity starts.
					if (UserData.getUser()==null) {
						Util.show("请先登录！");
						startActivity(new Intent(getActivity(), Login.class));
						return;
					}

					// The password item opens AccountListFrame and passes its settings as the
					// parentName, userKey and state extras.
					Intent i = new Intent(getActivity(), AccountListFrame.class);
					i.putExtra("parentName", "用户管理");
					i.putExtra("userKey", "");
					i.putExtra("state", "修改密码");
					startActivity(i);
					break;
				case R.id.main_left_yewushenqing:
					if (UserData.getUser()==null) {
						Util.show("请先登录！");
						startActivity(new Intent(getActivity(), Login.class));
						return;
					}
					startActivity(new Intent(getActivity(),ProxySiteFrame.class));
					return;
				case R.id.main_left_shouchang:

					if (UserData.getUser()==null){
						Util.show("请先登录！");
						startActivity(new Intent(getActivity(), Login.class));
						return;
					}
					startActivity(new Intent(getActivity(),MyFavorite.class));
					break;
				case R.id.main_left_zhanghu:
					if (UserData.getUser()==null){
						Util.show("请先登录！");
						startActivity(new Intent(getActivity(), Login.class));
						return;
					}
					startActivity(new Intent(getActivity(),AccountManagerFrame.class));
					return;
				case R.id.main_left_shezhi:

					startActivity(new Intent(getActivity(),Setting.class));
					break;
				case R.id.main_left_banben:

					// doUpdate reports through this callback, so the dialog or toast appears only
					// after the server answers.
					NewWebAPI.getNewInstance().doUpdate(new WebRequestCallBack() {
						@Override
						public void success(final Object result) {
							super.success(result);
							LogUtils.e(result.toString());
							String str = result.toString();
							// Splits on any line-ending style: items[0] is the server version,
							// items[1] the date and later lines the notes.
							String[] items = str.split("\r\n|\r|\n");
							final String netVer = items[0];
							// An identical string means the app is current; any other value goes
							// to the numeric comparison below.
							if (!Util.version.equals(netVer)) {
								String[] cVer = Util.version.split("\\."), nVer = netVer.split("\\.");
								int diff = 0;
								// Compares dot-separated segments as numbers until one differs,
								// treating missing segments as 0; for current "2.9" and server
								// "2.10" the first segments tie at 2, then 10 against 9 gives diff
								// > 0.
								for (int i = 0; diff == 0 && i < Math.max(cVer.length, nVer.length); i++)
									diff = Integer.compare(i < nVer.length ? Util.getInt(nVer[i]) : 0, i < cVer.length ? Util.getInt(cVer[i]) : 0);
								// Only a newer server version opens the dialog; an older one, or a
								// numerically equal but differently written one such as "2.1"
								// against "2.1.0", shows nothing at all.
								if (diff > 0) {
									AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
									dialog.setTitle("发现新版本！");
									StringBuffer messaage=new StringBuffer();
									messaage.append("最新版本："+items[0]+"\n");
									// The date line may be absent, in which case the date is left
									// blank.
									messaage.append("更新日期："+(items.length > 1 ? items[1] : "")+"\n");
									messaage.append("更新内容：");
									// Notes start at the third line and stop at the first line
									// that Util.isNull flags.
									for(int i=2;i<items.length;i++){
										if(Util.isNull(items[i]))break;
										messaage.append("\n"+items[i]);
									}
									dialog.setMessage(messaage.toString());
									dialog.setButton("更新", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// The download path is built from Web.downAddress and
											// the server version string, then opened through
											// Util.openWeb.
											Util.openWeb(getActivity(), "http://" + Web.downAddress + "/ydcy/cy" + netVer + ".apk");
										}
									});
									dialog.setButton2("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
											dialog.dismiss();
										}
									});
									dialog.show();
								}
							} else {
								Util.show("当前已是最新版!", getActivity());
							}
						}
					});
					break;
			}
			if(intent.hasExtra("openClassName")) {
				// The prepared intent is started only when the external package is installed and
				// its versionCode is above 470; -1 means the lookup failed and only a toast is
				// shown.
				if(Util.isInstall(getActivity(), "com.mall.view")) {
					String pkName = "com.mall.view";
					int versionCode = -1;
					try {
						versionCode = getActivity().getPackageManager().getPackageInfo(pkName, 0).versionCode;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					if(-1 == versionCode) {
						Util.show("读取您手机中的示例商城版本错误！");
					}else if(versionCode > 470){
						startActivity(intent);
					} else {
						Util.show("示例商城版本过低！");
					}
				} else {
					Util.show("还没下载示例商城！");
				}
			}
		}
	}


}
