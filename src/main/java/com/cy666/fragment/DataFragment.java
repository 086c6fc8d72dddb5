/*
 * Only inflates the data page layout without attaching it to the container; it holds no state and
 * wires no views.
 */
package com.cy666.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cy666.activity.R;

/**
 * 数据页
 */
public class DataFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_data, container, false);
	}
}
