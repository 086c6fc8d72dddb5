/*
 * Subclasses implement send to act on one queued post handed to them.
 */
package com.cy666.fragment;

import android.support.v4.app.Fragment;

import com.cy666.community.DynamicInfo;

/**
 * 动态列表的页面：重发本机待发的动态。
 */
public abstract class BaseReceiverFragment extends Fragment {
	public abstract void send(DynamicInfo info);
}
