package com.cy666.widget;

/**
 * sliding menu listener
 */
public interface SlidingMenuListener {
	/**
	 * menu状态被改变调用
	 * @param show true - menu 已经打开, false - 关闭
	 */
	public void changeState(boolean show);
}
