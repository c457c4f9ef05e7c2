package com.lorredor.supei.view.adapter;

/**
 * @Description: 数据变动监听
 */
public interface OnChartChangeListener {
    /**
     * 改变监听
     */
    void onChartChanged();
}
