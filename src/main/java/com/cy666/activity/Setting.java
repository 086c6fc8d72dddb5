/*
 * Shows the settings screen and routes each tap through one onClick switch. Three rows open other
 * screens, the back control finishes, and the rest start a network test, a logout choice or an
 * image-cache clear. init must run after setContentView so FindView and initTop can find their
 * views before setListener wires them to this activity. The network test runs ping on a worker
 * thread and sends a status code and the parsed text back through a Handler, which shows the
 * result dialog.
 */
package com.cy666.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy666.fragment.Setting_FeedBack;
import com.cy666.model.UserData;
import com.cy666.util.Util;
import com.cy666.widget.CustomProgressDialog;
import com.cy666.widget.VoipDialog;
import com.lidroid.xutils.BitmapUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 设置
 */
public class Setting extends Cy666Activity implements View.OnClickListener{
	
	private RelativeLayout aboutUs;				//关于我们
	private RelativeLayout idea;				//意见反馈
	private RelativeLayout net_test;			//网络测试
	private RelativeLayout Business;			//业务介绍
	private Button quit;								//退出登陆
	private Button re_cache;						//清除缓存
	
	
	private View TopBack;						//返回
	private TextView TopTitle;					//顶部标题
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_setting);
		init();
	}

	/**
	 * 初始化
	 */
	private void init(){
		FindView();
		initTop();
		// Runs last because it uses every view field that FindView and initTop fill; a field still
		// null here would throw when its listener is set.
		setListener();
	}
	
	/**
	 * 初始化顶部控件
	 */
	private void initTop(){
		TopTitle = (TextView) findViewById(R.id.top_center);
		TopBack = findViewById(R.id.top_rl_back);
		
		TopTitle.setText(R.string.top_setting);
	}
	
	/**
	 * 设置监听器
	 */
	private void setListener(){
		aboutUs.setOnClickListener(this);
		idea.setOnClickListener(this);
		net_test.setOnClickListener(this);
		Business.setOnClickListener(this);
		TopBack.setOnClickListener(this);
		quit.setOnClickListener(this);
		re_cache.setOnClickListener(this);
	}
	
	/**
	 * 查找控件
	 */
	private void FindView(){
		aboutUs = (RelativeLayout) findViewById(R.id.setting_rl_aboutus);
		idea = (RelativeLayout) findViewById(R.id.setting_rl_idea);
		net_test = (RelativeLayout) findViewById(R.id.setting_rl_net_test);
		Business = (RelativeLayout) findViewById(R.id.setting_rl_business);
		quit = (Button) findViewById(R.id.setting_quit);
		re_cache = (Button) findViewById(R.id.setting_move_cache);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.setting_rl_aboutus:				//关于我们
			intent.setClass(this, AboutUs.class);
			startActivity(intent);
			break;
		case R.id.setting_rl_idea:					//意见反馈
			intent.setClass(this, Setting_FeedBack.class);
			startActivity(intent);
			break;
		case R.id.setting_rl_net_test:				//网络测试
			netTest();
			break;
		case R.id.setting_rl_business:				//业务介绍
			intent.setClass(this, BusinessIntroduce.class);
			startActivity(intent);
			break;
		case R.id.setting_quit:						//退出登陆
			exitLogin();
			break;
		case R.id.setting_move_cache:				//清除缓存
			clearCacheClick();
			break;
		case R.id.top_rl_back:
			finish();
			break;
		}
	}
	
	/**
	 * 网络测试
	 */
	@SuppressLint("HandlerLeak") 
	public void netTest(){
		// Kept final so the Handler below can close it once the result message arrives, whether
		// the test worked or failed.
		final CustomProgressDialog cpd = CustomProgressDialog.showProgressDialog(this, "请耐心等待1—3分钟...");
		
		/**
		 * 异步判断网络情况
		 */
		final Handler h = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				cpd.cancel();cpd.dismiss();
				AlertDialog dialog;
				
				if(500 == msg.what){
					Util.show("无法连接云商接口。请检查您的网络！", Setting.this);
				}
				else{
					String[] values = (String[]) msg.obj;
					String title = values[0];
					String lost = values[1];
					String delay = values[2];
					dialog = new AlertDialog.Builder(Setting.this).create();
					dialog.setTitle("星河云商网络测试");
					dialog.setMessage(title+"\n\n"
							+" 网络丢包率："+lost
							+"\n"+" 网络延迟："+delay+"\n"
							+"\n注：1.丢包率越大则说明您当前的网络越不稳定。"
							+"\n2.网络延迟一般在10ms—90ms左右，延迟越大说明" 
							+"您当前网络越慢。");
					
					dialog.setButton("确定",new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int which) {
							 dialog.cancel();
							 dialog.dismiss();
					     }
					});
					dialog.setButton2("取消", new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int which) {
					     //点击"取消"按钮之后关闭对话框
							 dialog.cancel();
							 dialog.dismiss();
					     }
					});
					dialog.show();
				}
			};
		};
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = h.obtainMessage();
				String lost = "";
				String delay = "";
				try {
					// Sends 50 echo requests and reads the output until ping exits, so at ping's
					// default one-second interval this thread runs for about 50 seconds.
					Process p = Runtime.getRuntime().exec("ping -c 50 app.cloudmall.example");
					BufferedReader buf = new BufferedReader(new InputStreamReader (p.getInputStream()));
					String str = new String();
					String title = "";
					// The first output line becomes the dialog title; if ping prints nothing, the
					// title stays empty.
					String st = buf.readLine();
					if(st!=null){
						title = st;
					}
					while ((str=buf.readLine())!=null) {
						System.out.println("-------"+str+"-------");
						// For a summary such as "50 packets transmitted, 48 received, 4% packet
						// loss", the text from ten characters past "received" (skipping "received,
						// ") up to and including "%" gives "4%".
						if (str.contains("packet loss")) {
							int i = str.indexOf("received");
							int j = str.indexOf("%");
							System.out.println("丢包率:"+ str.substring( i + 10, j+1 ));
							lost = str.substring( i + 10, j+1 );
						}
						// For "rtt min/avg/max/mdev = 20.123/35.456/80.789/10.111 ms", the first
						// "/" at index 20 or later is at 29, just before the average; the text up
						// to the next "." gives "35", stored as "35ms".
						if (str.contains("avg")) {
							int i = str.indexOf("/", 20);
							int j = str.indexOf(".", i);
							System.out.println("延迟:"+str.substring(i + 1, j));
							delay = str.substring(i + 1, j);
							delay += "ms";
						}
					}
					buf.close();
					p.destroy();
					// Status 200 is set only when reading ends without an IOException; a summary
					// line that never matched leaves its value empty in the dialog.
					msg.what = 200;
					msg.obj = new String[]{title,lost,delay};
				} catch (IOException e) {
					// A failed exec or read sends 500 with no obj, and the handler turns that into
					// a toast.
					e.printStackTrace();
					msg.what = 500;
				} 
				
				h.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 退出登陆
	 */
	public void exitLogin(){
		// The dialog appears only for a logged-in user. Its first action clears the user, opens
		// Login and closes this screen; the second only launches the home screen and leaves this
		// activity in place.
		if(UserData.getUser() != null){
			VoipDialog voipDialog = new VoipDialog("亲，您确定要退出吗？",Setting.this,"退出当前账户","关闭星河客户端",new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UserData.setUser(null);
					Util.showIntent(Setting.this, Login.class);
					finish();
				}
			},new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent home = new Intent(Intent.ACTION_MAIN);
				     home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
				     home.addCategory(Intent.CATEGORY_HOME);  
				     startActivity(home);
				}
			});
			voipDialog.show();
		}else{
			Util.show("您没有登陆！", Setting.this);
		}
	}
	
	/**
	 * 清楚缓存提示框
	 */
	public void clearCacheClick(){
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("您确定要清除缓存吗？");
		dialog.setMessage("清除图片缓存，您能获取到最新的图片。但是会增加您的流量消耗。");
		
		dialog.setButton("清除",new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
		     //点击"清除"按钮之后要触发的事件
				 BitmapUtils bmUtil = new BitmapUtils(Setting.this);
				 //清除缓存
				 bmUtil.clearCache();
				 //清楚磁盘缓存
				 bmUtil.clearDiskCache();
				 //清除内存缓存
				 bmUtil.clearMemoryCache();
				 
				 Util.show("缓存清除成功！", Setting.this);
		     }
		});
		dialog.setButton2("取消", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
		     //点击"取消"按钮之后关闭对话框
				 dialog.cancel();
				 dialog.dismiss();
		     }
		});
		dialog.show();
	}
}
