/*
 * Shows an introduction to the business-circle system and offers a button for applying as an
 * alliance merchant. onCreate sets the layout, then init fills the title bar and the four feature
 * paragraphs, and findView wires the apply button. The click handler runs its checks in a fixed
 * order: login, bound zone, shop type, then level. It then asks the server for the user's
 * application status and either opens the application form or shows the server's message and opens
 * the request-record page.
 */
package com.cy666.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.Login;
import com.cy666.activity.R;
import com.cy666.activity.UpdateBasicUserInfoFrame;
import com.cy666.activity.bus.ProxySiteFrame;
import com.cy666.activity.bus.RequestAllianceFrame;
import com.cy666.activity.bus.WebSiteRequestRecordFrame;
import com.cy666.model.UserData;
import com.cy666.net.Web;
import com.cy666.task.IAsynTask;
import com.cy666.util.Util;
import com.cy666.widget.VoipDialog;

import java.io.Serializable;

/**
 * 联盟中心界面
 */
public class Business_Union extends Cy666Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_business_union);  
		init();
		findView();
	}

	private void init() {
		inittop();
		settext();
		
	}
	/**
	 * Each paragraph is an indent of eight non-breaking-space entities, then a red bold heading
	 * and a black body. Html.fromHtml turns the font and b tags into styled spans on the TextView.
	 */
	private void settext() {
		TextView tv1=(TextView) findViewById(R.id.text1);
		TextView tv2=(TextView) findViewById(R.id.text2);
		TextView tv3=(TextView) findViewById(R.id.text3);
		TextView tv4=(TextView) findViewById(R.id.text4);
		//客户管理
		String s1="<font color=\"#ff0000\"><b>客户管理：</b></font>";
		String s2="<font color=\"#000000\">为来店消费的客户赠送消费等额的兑换券（50%商币、50%积分），快速将客户注册成为自己的会员，建立客户大数据轻松搞定（商币免费换商品，积分购物当钱花）。</font><br>";
		//职员管理
		String s3="<font color=\"#ff0000\"><b>职员管理 ：</b></font>";
		String s4="<font color=\"#000000\">云端保存职员信息，永不丢失，记录员工日常奖惩，运用福分管理机制激励员工，优化人力资源配置，让优秀员工更加忠诚于企业。</font><br>";
		//消息群发
		String s5="<font color=\"#ff0000\"><b>消息群发 ：</b></font>";
		String s6="<font color=\"#000000\">商家将最新的促销信息、优惠活动，精准推送至会员手机客户端，让客户第一时间掌握商家的各种信息，方便客户消费，提升客户满意度。</font><br>";
		//商品发布
		String s7="<font color=\"#ff0000\"><b>商品发布 ：</b></font>";
		String s8="<font color=\"#000000\">商家可将自己的特色商品或服务直接上架到〔星河商城〕的会员使用页面，直接展示给系统中的所有终端用户，并可对所有商品自主设定商币的兑换价格，是吸引新老客户的重要营销策略之一。</font><br>";
		String space="&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp";
		tv1.setText(Html.fromHtml(space+s1+s2));
		tv2.setText(Html.fromHtml(space+s3+s4));
		tv3.setText(Html.fromHtml(space+s5+s6));
		tv4.setText(Html.fromHtml(space+s7+s8));
	}
	
	private TextView TopTitle;  
	private void inittop() {
		View TopBack = findViewById(R.id.top_rl_back);
		TopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Business_Union.this.finish();
			}
		});
		TopTitle = (TextView) findViewById(R.id.top_center);
		TopTitle.setText("〔商圈系统〕简介");
	}

	private void findView() {
		// 商家-申请联盟商家
		View lianmengshangjia_sqlm = findViewById(R.id.lianmengshangjia_sqlm1);
		lianmengshangjia_sqlm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login check has to come first, because every later step calls methods on
				// UserData.getUser().
				if(null == UserData.getUser()){// 如果没有登录,则先去登录
					Util.showIntent("请先登录之后再申请联盟商家", Business_Union.this, Login.class,ProxySiteFrame.class);
					return;
				}
				
				// A zone id of "0" stops the flow with a dialog. Its cancel action is null, and
				// its confirm action opens UpdateBasicUserInfoFrame.
				if("0".equals(UserData.getUser().getZoneId())){// 如果没有绑定所在区域，则提示用户先完善基本信息
					VoipDialog voipDialog=new VoipDialog("对不起，您还未完善基本信息，请先完善基本信息！",Business_Union.this, "取消","确定",null,
							new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 前去填写基本信息。
							Util.showIntent(Business_Union.this, UpdateBasicUserInfoFrame.class);
						}
					});
					voipDialog.show();
					return;
				}
				
				// Integer.parseInt throws if either id string is not numeric. The branch order
				// decides the message: shop types 4 to 9 are refused as managers, 10 means already
				// an alliance merchant, and levels 5 or 6 are refused only after that. For
				// example, shopTypeId 10 with levelId 5 gets the alliance-merchant message.
				int shopTypeId=Integer.parseInt(UserData.getUser().getShopTypeId());
				int levelId=Integer.parseInt(UserData.getUser().getLevelId());
				if(3<shopTypeId&&10>shopTypeId){
					Util.show("您是【"+UserData.getUser().getShowLevel()+"】经理，\n不能再申请联盟商家。",Business_Union.this);
					return;
				}else if(10 == shopTypeId){
					Util.show("您是【联盟商家】，\n不需要再申请联盟商家。",Business_Union.this);
					return;
				}else if(5 == levelId || 6 == levelId){
					Util.show("您是【"+UserData.getUser().getShowLevel()+"】，\n不需要再申请联盟商家。",Business_Union.this);
					return;
				}

				// run builds the /isSite request from the user id and md5Pwd and returns
				// web.getPlan(). updateUI reacts to that value while the "fetching records"
				// message is shown.
				Util.asynTask(Business_Union.this, "正在获取您的申请记录...", new IAsynTask(){
					@Override
					public void updateUI(Serializable runData) {
						// Only the exact string "success" opens the form. The className extra is
						// Class.toString(), so it holds "class " followed by ProxySiteFrame's full
						// name.
						if("success".equals(runData)){
							// 打开页面。
							Intent intent = new Intent();
							intent.setClass(Business_Union.this, RequestAllianceFrame.class);
							intent.putExtra("className", ProxySiteFrame.class.toString());
							startActivity(intent); 
						}else{
							// runData+"" turns a null result into "null". Any message other than
							// the two exact pending-application texts keeps type "1111". The
							// chosen type is passed twice to WebSiteRequestRecordFrame.
							Util.show(runData+"", Business_Union.this);
							String type="1111";
							if("您已提交城市总监申请，请撤消后再申请新业务。".equals(runData+"")){
								type="qddl";
							}else if("您已提交创业大使申请，请撤消后再申请新业务。".equals(runData+"")){
								type="cyds";
							}
		   					// 前去查看记录。
		   					Util.showIntent(Business_Union.this, WebSiteRequestRecordFrame.class, new String[]{type},new String[]{type});
						}
					}
					@Override
					public Serializable run() {
		                Web web=new Web("/isSite",
		                		"userid="+UserData.getUser().getUserId()+"&md5Pwd="+UserData.getUser().getMd5Pwd());
		                return  web.getPlan();
					}} );
			}});
	}
}
