package com.cy666.wheel;

/**
 * 选中轮询时监听
 */
public interface OnWheelChangedListener
{
    /**
     * 从旧条目的切换到新的
     * 
     * @param wheel
     *            轮询控件
     * @param oldValue
     *            切换前的条目
     * @param newValue
     *            切换后的条目
     */
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
