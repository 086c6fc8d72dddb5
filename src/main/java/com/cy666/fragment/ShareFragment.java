/*
 * Both buttons open the same member screen and differ only in the typeId extra.
 */
package com.cy666.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.cy666.activity.R;
import com.cy666.activity.share.MemberFrame;

/**
 * 分享页：推荐会员（typeId "1"）和招商会员（"2"）打开会员管理。
 */
public class ShareFragment extends Fragment implements OnClickListener {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share, container, false);
		view.findViewById(R.id.share_tuijian).setOnClickListener(this);
		view.findViewById(R.id.share_zhaoshang).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), MemberFrame.class);
		// Any click other than share_tuijian sends 2, so a newly wired view would also open the
		// second list.
		intent.putExtra("typeId", R.id.share_tuijian == v.getId() ? "1" : "2");
		startActivity(intent);
	}
}
