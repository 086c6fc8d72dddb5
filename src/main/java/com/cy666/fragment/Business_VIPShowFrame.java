/*
 * Displays the member-benefits screen: nine TextViews, each with a red bold heading followed by a
 * black description rendered through Html.fromHtml, under a title bar read from a string resource.
 * The register button opens Register, and the back area finishes the activity. onCreate must call
 * ViewUtils.inject after setContentView and before init, because setLiltener uses the injected
 * vip_show_reg field.
 */
package com.cy666.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;
import com.cy666.activity.Register;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 〔会员〕展示界面 
 */
public class Business_VIPShowFrame extends Cy666Activity {
	/**
	 * Filled by xUtils ViewUtils.inject from the annotation, so it stays null until onCreate runs
	 * the injection.
	 */
	@ViewInject(R.id.vip_show_reg) private TextView vip_show_reg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_business_vip_show_frame);
		// Injection looks the id up in the content view, so it has to follow setContentView.
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		findView();
		initTop();
		setLiltener();
	}

	/**
	 * Each heading s<n> is joined with its description t<n> and placed in vip_show_text<n>. The
	 * numbering starts at 2 to match the view ids.
	 */
	private void findView() { 
		String s2="<font color=\"#ff0000\"><b>〔打电话免费〕</b></font>";
		String s3="<font color=\"#ff0000\"><b>〔谈恋爱免费〕</b></font>";
		String s4="<font color=\"#ff0000\"><b>〔找资源免费〕</b></font>";
		String s5="<font color=\"#ff0000\"><b>〔拓人脉免费〕</b></font>";
		String s6="<font color=\"#ff0000\"><b>〔品免换商费〕</b></font>";
		String s7="<font color=\"#ff0000\"><b>〔建数据免费〕</b></font>";
		String s8="<font color=\"#ff0000\"><b>〔做事业免费〕</b></font>";
		String s9="<font color=\"#ff0000\"><b>〔学赚钱免费〕</b></font>";
		String s10="<font color=\"#ff0000\"><b>〔找帮忙免费〕</b></font>";
		String t2="<font color=\"#000000\">只需签到、看商品、分享会员就可永远免费打电话。</font>";
		String t3="<font color=\"#000000\">谁说谈恋爱一定要花钱，星河恋爱平台永远都免费。</font>";
		String t4="<font color=\"#000000\">朋友圈、伙伴圈、创业圈、商务圈，永远对您免费。</font>";
		String t5="<font color=\"#000000\">全国商家送商币，商币随时换商品，要什么换什么。</font>";
		String t6="<font color=\"#000000\">只要是会员就可永远拥有建立自己大数据的大平台。</font>";
		String t7="<font color=\"#000000\">只需一部手机就可通过移动互联网开创自己的事业。</font>";
		String t8="<font color=\"#000000\">只需签到、看商品、分享会员就可永远免费打电话。</font>";
		String t9="<font color=\"#000000\">培训不花钱，课堂天天有，人人都赚钱，永远免费。</font>";
		String t10="<font color=\"#000000\">社区天天有人在等你，一个好汉三个帮，绝对免费。</font>";
 
		TextView vip_show_text2 =(TextView)findViewById(R.id.vip_show_text2);
		TextView vip_show_text3 =(TextView)findViewById(R.id.vip_show_text3);
		TextView vip_show_text4 =(TextView)findViewById(R.id.vip_show_text4);
		TextView vip_show_text5 =(TextView)findViewById(R.id.vip_show_text5);
		TextView vip_show_text6 =(TextView)findViewById(R.id.vip_show_text6);
		TextView vip_show_text7 =(TextView)findViewById(R.id.vip_show_text7);
		TextView vip_show_text8 =(TextView)findViewById(R.id.vip_show_text8);
		TextView vip_show_text9 =(TextView)findViewById(R.id.vip_show_text9);
		TextView vip_show_text10 =(TextView)findViewById(R.id.vip_show_text10);

		vip_show_text2.setText(Html.fromHtml(s2+t2));
		vip_show_text3.setText(Html.fromHtml(s3+t3));
		vip_show_text4.setText(Html.fromHtml(s4+t4));
		vip_show_text5.setText(Html.fromHtml(s5+t5));
		vip_show_text6.setText(Html.fromHtml(s6+t6));
		vip_show_text7.setText(Html.fromHtml(s7+t7));
		vip_show_text8.setText(Html.fromHtml(s8+t8));
		vip_show_text9.setText(Html.fromHtml(s9+t9));
		vip_show_text10.setText(Html.fromHtml(s10+t10));

	}
	
	/**
	 * Clicking the register button goes through intentActivity from Cy666Activity to open
	 * Register.
	 */
	private void setLiltener() {  
		vip_show_reg.setOnClickListener(new View.OnClickListener() {
			//立即注册
			@Override
			public void onClick(View v) {
				intentActivity(Register.class);
			}
		});
	}

	private void initTop() {
		// The title comes from the vip_show_top_center string resource, and the back area only
		// finishes this activity.
		TextView TopTitle = (TextView) findViewById(R.id.top_center);
		View TopBack = findViewById(R.id.top_rl_back);
		TopTitle.setText(R.string.vip_show_top_center);
		TopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Business_VIPShowFrame.this.finish();
			}
		});
	}
}
