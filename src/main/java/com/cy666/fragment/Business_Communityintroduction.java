/*
 * Shows a community introduction screen whose apply button hands the user over to another
 * installed app. It starts that app's launcher component with the user's id, MD5 password and
 * face, plus a class name for that app to open. A user who is not logged in is sent to Login
 * instead. The launch happens only when the package is installed and its version code is above
 * 470; every other case ends in a toast.
 */
package com.cy666.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.Login;
import com.cy666.activity.R;
import com.cy666.model.UserData;
import com.cy666.util.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Business_Communityintroduction extends Cy666Activity
{
    @ViewInject(R.id.top_back_text)
    private TextView topBack;
    @ViewInject(R.id.top_center)
    private TextView topcenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_business_far_community_introduction);
        init();
        // Injection runs after init(), so init() looks up the title view itself with findViewById
        // rather than relying on the annotated field.
        ViewUtils.inject(this);
    }

    private void init() {
        initTop();
        findView();
    }

    private void initTop() {
        findViewById(R.id.top_rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topcenter = (TextView) findViewById(R.id.top_center);
        topcenter.setText("〔星河社区〕简介");
    }

    private void findView() {
        TextView to_shenqing = (TextView) findViewById(R.id.to_shenqing);
        to_shenqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Util.show("点击");
            	Intent mIntent = new Intent(Intent.ACTION_MAIN);  
				//设置Intent的类别为android.intent.category.LAUNCHER
		        mIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
		        //设置要启动的包名和类名
		        ComponentName cn=new ComponentName("com.mall.view","com.mall.view.Leading");  
		        // A fixed action value is sent with every launch, whether or not credentials are
		        // added later.
		        mIntent.putExtra("action", "lin00123");
		        mIntent.setComponent(cn);
		        // The login check comes before any credentials are read, because getUser() is null
		        // when no one is logged in.
		        if (UserData.getUser()==null)
		        {
		        	Util.show("请先登录！");
		        	intentActivity(Login.class);
				}else{
					mIntent.putExtra("userId", UserData.getUser().getUserId());
			        mIntent.putExtra("md5Pwd", UserData.getUser().getMd5Pwd());
			        mIntent.putExtra("userFace", UserData.getUser().getUserFace());
			        mIntent.putExtra("openClassName", "com.mall.serving.community.activity.LaunchActivity");
			        if (Util.isInstall(Business_Communityintroduction.this, "com.mall.view")) {
			        	// -1 acts as a sentinel: it stays -1 only if getPackageInfo throws
			        	// NameNotFoundException, for example when the package is removed between
			        	// the install check and this lookup.
			        	int versionCode = -1;
						String pkName="com.mall.view";
						try {
							versionCode = getApplicationContext()
									.getPackageManager().getPackageInfo(pkName, 0).versionCode;
						} catch (PackageManager.NameNotFoundException e)
						{
							e.printStackTrace();
						}
						if (-1==versionCode) {
							Util.show("读取您手机中的星河云商版本错误！");
						} else if (versionCode > 470) {
							startActivity(mIntent);
						} else {
							Util.show("云商版本过低！");
						}
					}else {
						Util.show("还没下载云商！");
					}
				}
        		
            }
        });
    }
}
