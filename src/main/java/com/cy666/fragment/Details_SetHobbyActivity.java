/*
 * Lets the user choose hobbies from one of the groups in Configs (hobby_0 to hobby_5), chosen by
 * the "hobby" extra. The "select" extra holds an earlier choice joined with the full-width comma
 * "，". Items found in the group are preselected in the list, and any others are put into the
 * free-text box. On confirm, the list picks and the text are joined again. The result is written
 * to Configs.hobby and Configs.hobby_type, not to an activity result, and the activity finishes.
 */
package com.cy666.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;
import com.cy666.adapter.SetHobbyAdapter;
import com.cy666.model.Configs;
import com.cy666.util.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.f_details_sethobby)
public class Details_SetHobbyActivity extends Cy666Activity {
	@ViewInject(R.id.top_rl_back)
	private View top_left;//左上角的view
	@ViewInject(R.id.top_screen)
	private TextView top_right;//右上角的按钮
	@ViewInject(R.id.top_center)
	private TextView top_center;//顶部的title
	@ViewInject(R.id.top_center_iv)
	private ImageView iv_center;//title的图片
	@ViewInject(R.id.listview)
	private ListView listview;//列表选择
	@ViewInject(R.id.et_report)
	private EditText et_report;//描述其他的输入框
	
	
	/**
	 * Defaults to 0 without the extra; it also indexes Configs.hobby_title in setView, so it must
	 * be a valid index there.
	 */
	int hobby;//哪个类型
	/**
	 * Stays null when hobby is not 0–5; arrayToList then yields an empty list.
	 */
	private String[] strs;//爱好的列表
	
	/**
	 * Every item parsed from the "select" extra, before it is split into list items and other
	 * text.
	 */
	private List<String> selectList;//选中的爱好
	/**
	 * The same instance is given to SetHobbyAdapter, and click joins whatever it holds at that
	 * moment.
	 */
	private List<String> selectList2;//列表中选中的爱好
	private String other = "";//不在列表中的其他爱好
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		selectList = new ArrayList<String>();
		selectList2 = new ArrayList<String>();
		
		// Must run before the switch and setView, because both read hobby.
		getIntentData();
		
		switch (hobby) {//选择哪组
		case 0:
			strs = Configs.hobby_0;
			break;
		case 1:
			strs = Configs.hobby_1;
			break;
		case 2:
			strs = Configs.hobby_2;
			break;
		case 3:
			strs = Configs.hobby_3;
			break;
		case 4:
			strs = Configs.hobby_4;
			break;
		case 5:
			strs = Configs.hobby_5;
			break;
		default:
			break;
		}
		
		setView();
		
		List<String> list = arrayToList(strs);
		
		
		
		// With group [A,B] and select "A，X，Y", selectList2 becomes [A] and other becomes "XY",
		// joined with no separator.
		for (String  item : selectList) {//筛选出编辑框中的内容
			if(list.contains(item)){
				selectList2.add(item);
			}else{
				other += item;
			}
		}
		
		et_report.setText(other);
		SetHobbyAdapter adapter = new SetHobbyAdapter(this, list,selectList2);
		listview.setAdapter(adapter);
		
	}

	private void setView() {
		// 设置左上角
		top_left.setVisibility(View.VISIBLE);
		top_right.setVisibility(View.VISIBLE);
		top_center.setText(Configs.hobby_title[hobby]);
		top_right.setText("确定");
		
		top_left.setOnClickListener(new View.OnClickListener() {//点击
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	

	//处理传递过来的爱好
	private void getIntentData() {
		Intent intent = getIntent();
		if(intent.hasExtra("hobby")){
			hobby = intent.getIntExtra("hobby", 0);
		}
		
		if(intent.hasExtra("select")){
			String select = intent.getStringExtra("select");
			
			// The marker is removed together with its trailing comma first, then bare, so "不公开，A"
			// becomes "A" and "不公开" becomes "".
			if(select.contains("不公开，")){
				select = select.replace("不公开，", "");
			}
			
			if(select.contains("不公开")){
				select = select.replace("不公开", "");
			}
			
			// If nothing is left after removing the marker, nothing is preselected.
			if(!TextUtils.isEmpty(select)){
				String[] str = select.split("，");
				List<String> list = arrayToList(str);
				selectList.addAll(list);
			}
		}
	}
	
	
	@OnClick({R.id.top_screen})
	public void click(View v){
		switch (v.getId()) {
		case R.id.top_screen://选择
			String everythings = "";
			// Cleared before validating, so a rejected empty selection leaves Configs.hobby as ""
			// and the screen open.
			Configs.hobby = "";
			// Joins with "，" except after the last item, e.g. [A,B] gives "A，B".
			for (int i = 0; i < selectList2.size(); i++) {
				String item = selectList2.get(i);
				
				if(i == selectList2.size()-1){
					everythings += item;
				}else{
					everythings += item + "，";
				}
			}
			String report = et_report.getText().toString();
			// The typed text is appended with a separator only when list items exist: "R" alone,
			// or "A，B，R".
			if(!TextUtils.isEmpty(report)){
				if(selectList2.size() == 0){
					everythings += report;
				}else{
					everythings += "，" + report;
				}
			}
			
			if(TextUtils.isEmpty(everythings)){
				Util.show("请至少选择一项！");
				return;
			}
			
			// Callers read the choice from these static fields after this activity finishes.
			Configs.hobby = everythings;
			Configs.hobby_type = hobby;
			finish();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * A null array gives an empty list, and elements are copied into a new ArrayList, so later
	 * changes to the list do not write back to the Configs arrays.
	 */
	private List<String> arrayToList(String[] strs){
		List<String> list = new ArrayList<String>();
		if(strs != null){
			for (int i = 0; i < strs.length; i++) {
				list.add(strs[i]);
			}
		}
		return list;
		
	}
	
	
	
}
