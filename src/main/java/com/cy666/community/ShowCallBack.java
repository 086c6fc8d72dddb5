/*
 * Defines integer tags and one callback, queryByTag, that takes one of them.
 */
package com.cy666.community;

public interface ShowCallBack {
	public static final int TAG_ZHUANFA=0;
	public static final int TAG_ZAN=1;
	public static final int TAG_PINGLUN=2;
	public static final int TAG_TEXT=3;
	public static final int TAG_HUIFU=4;
	public void queryByTag(int tag);
}
