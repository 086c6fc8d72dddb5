package com.cy666.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 轮训的 adapter 
 */
public interface WheelViewAdapter {
    /**
     * 获取 item view
     *
     * @param index 指标参数
     * @param convertView View 如果不为空
     * @param parent 父 view
     * @return item的 view
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取 adapter 的 item 的数量
     *
     * @return item 的数量
     */
    public int getItemsCount();

    /**
     * 获取一个空的 item view.
     * 这个 view 可以用于定义在 wheel list 的边界
     *
     * @param convertView 旧的 view
     * @param parent 父 view
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册 observer
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 解除注册 observer
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
