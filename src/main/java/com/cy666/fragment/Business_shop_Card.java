/*
 * Shows a shopping card promotion screen with five colored feature lines and a back button, and
 * decides what the apply button does. A tap first checks login, then whether basic info is
 * complete (zone id "0" means it is not), then turns away certain shop types and levels. Only
 * after these checks does it ask the server in the background whether the user may apply. A
 * "success" reply opens the card request screen; any other reply is shown as a message and then
 * opens the request record screen with a key picked from the reply text.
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
import com.cy666.activity.bus.RequestShopCardFrame;
import com.cy666.activity.bus.WebSiteRequestRecordFrame;
import com.cy666.model.UserData;
import com.cy666.net.Web;
import com.cy666.task.IAsynTask;
import com.cy666.util.Util;
import com.cy666.widget.VoipDialog;

import java.io.Serializable;

public class Business_shop_Card extends Cy666Activity{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init and settext, because both look up views by id.
		setContentView(R.layout.f_business_shop_card);
		init();
		settext();
	}
	/**
	 * Each line joins a red bold title with black body text and parses the whole string with
	 * Html.fromHtml, so both colors show in one TextView; ka1 to ka5 must exist in the layout.
	 */
	private void settext() {
		TextView ka1 = (TextView) findViewById(R.id.ka1);
		TextView ka2 = (TextView) findViewById(R.id.ka2);
		TextView ka3 = (TextView) findViewById(R.id.ka3);
		TextView ka4 = (TextView) findViewById(R.id.ka4);
		TextView ka5 = (TextView) findViewById(R.id.ka5);
		String title2 = "<font color=\"#ff0000\"><b>特点一 ：</b></font>";
		String title3 = "<font color=\"#ff0000\"><b>特点二 ：</b></font>";
		String title4 = "<font color=\"#ff0000\"><b>特点三 ：</b></font>";
		String title5 = "<font color=\"#ff0000\"><b>特点四：</b></font>";
		String title6 = "<font color=\"#ff0000\"><b>特点五：</b></font>";
		String content2 = "<font color=\"#000000\">购物卡最低1000元起，最高10万元。</font>";
		String content3 = "<font color=\"#000000\">购物卡本金可购买〔星河商城〕平台具有“购物卡标识”的所有商品。</font>";
		String content4 = "<font color=\"#000000\">每月赠送1.5%的电子消费券（连续五年），所赠电子消费券可购买〔星河商城〕平台所有商品和服务（亦可兑换现金）。</font>";
		String content5 = "<font color=\"#000000\">每月赠送0.5%的消费积分（连续五年），所赠消费积分可换购〔星河商城〕平台所有商品和服务。</font>";
		String content6 = "<font color=\"#000000\">首次购卡金额超过10万元时，即赠送个人创业大系统（城市经理）。</font>";
		ka1.setText(Html.fromHtml(title2 + content2));
		ka2.setText(Html.fromHtml(title3 + content3));
		ka3.setText(Html.fromHtml(title4 + content4));
		ka4.setText(Html.fromHtml(title5 + content5));
		ka5.setText(Html.fromHtml(title6 + content6));
	}
	/**
	 * 
	 * @方法:init
	 * @描述:初始化界面
	 */
	private void init() {
		initTop();
		findView();
	}
	/**
	 * 
	 * @方法:initTop
	 * @描述:顶部标题和返回控件
	 */
	private void initTop() {
		TextView top_center = (TextView) findViewById(R.id.top_center);
		top_center.setText(R.string.business_shop_card_topcenter);
		findViewById(R.id.top_rl_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Business_shop_Card.this.finish();
			}
		});
	}
	
	/**
	 * 
	 * @方法:findView
	 * @描述:界面控件监听
	 */
	private void findView() {
		TextView applyCard = (TextView) findViewById(R.id.dhweiuf);
		applyCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UserData.getUser() != null){
					// Zone id "0" counts as incomplete basic info; the dialog's confirm button
					// opens the info editing screen, while cancel has no listener.
					if("0".equals(UserData.getUser().getZoneId())){
						//用户基本信息没有完善
						VoipDialog voipDialog = new VoipDialog("对不起，您还未完善基本信息，请先完善基本信息！", Business_shop_Card.this,"取消","确定",null,new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								Util.showIntent(Business_shop_Card.this,UpdateBasicUserInfoFrame.class);
							}
						});
						voipDialog.show();
					} else {
						// parseInt throws if the shop type or level id is null or not numeric.
						int shopTypeId = Integer.parseInt(UserData.getUser().getShopTypeId());
						int levelId = Integer.parseInt(UserData.getUser().getLevelId());
						// Shop types 4 to 9 are excluded as managers; for example, shopTypeId 5
						// shows the manager message and returns before any network call.
						if (3 < shopTypeId && 10 > shopTypeId) {
							Util.show("您是【"+UserData.getUser().getShowLevel()+"】经理，\n不需要再申请购物卡。",
									Business_shop_Card.this);
							return;
						}
						if(10 == shopTypeId){//联盟商家不需要 申请购物卡
							Util.show("您是【联盟商家】，\n不需要再申请购物卡。",
									Business_shop_Card.this);
							return;
						}
						// Levels 5 and 6 are also turned away, whatever the shop type.
						if(5 == levelId || 6 == levelId){
							Util.show("您是【"+UserData.getUser().getShowLevel()+"】，\n不需要再申请购物卡。",
									Business_shop_Card.this);
							return;
						}
						Util.asynTask(Business_shop_Card.this, "正在获取您的申请记录...", new IAsynTask(){
	
							@Override
							public Serializable run() {
								Web web = new Web("/isSite", "userid="
										+ UserData.getUser().getUserId() + "&md5Pwd="
										+ UserData.getUser().getMd5Pwd());
								return web.getPlan();
							}
	
							@Override
							public void updateUI(Serializable runData) {
								if ("success".equals(runData)){
									Intent intent = new Intent();
									intent.setClass(Business_shop_Card.this, RequestShopCardFrame.class);
									// The extra holds the class's toString text, which begins with
									// "class " and then the full class name.
									intent.putExtra("className", RequestShopCardFrame.class.toString());
									startActivity(intent);
								}else{
	 								Util.show("" + runData, Business_shop_Card.this);
	 								// The key stays "1111" unless the reply exactly matches one of
	 								// the two pending application messages; the same key is passed
	 								// as both the extra name and its value.
	 								String key = "1111";
	 								if ("您已提交城市总监申请，请撤消后再申请新业务。".equals("" + runData)) {
	 									key = "qddl";
 									} else if ("您已提交创业大使申请，请撤消后再申请新业务。".equals("" + runData)){
 										key = "cyds";
 									}
	 								Util.showIntent(Business_shop_Card.this,
	 										WebSiteRequestRecordFrame.class,
	 										new String[] { key },
	 										new String[] { key });
								}
							}});
					}
				} else {
					// When no one is logged in, it shows the prompt and opens Login, passing
					// ProxySiteFrame along as a second screen class.
					Util.showIntent("请先登录之后再申请购物卡", Business_shop_Card.this, Login.class, ProxySiteFrame.class);
				}
			}
		});
	}
}
