package com.cy666.wheel;

/**
 * 轮询滚动时的监听
 */
public interface OnWheelScrollListener
{
    /**
     * 滚动移动前调用
     * 
     * @param wheel
     *            the wheel view
     */
    void onScrollingStarted(AbstractWheel wheel);

    /**
     * 滚动结束时调用
     * 
     * @param wheel
     *            the wheel view
     */
    void onScrollingFinished(AbstractWheel wheel);
}
