package com.cy666.wheel;

/**
 * 轮询条目点击时监听
 */
public interface OnWheelClickedListener
{
    /**
     * 选中的条目被点击时调用
     * 
     * @param wheel
     *            轮询控件
     * @param itemIndex
     *            选中的条目
     */
    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
