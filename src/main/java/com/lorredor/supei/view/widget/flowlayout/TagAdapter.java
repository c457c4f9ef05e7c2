package com.lorredor.supei.view.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * The library's tag adapter, with the app's FlowLayout as the parent of getView and a setData to
 * swap the list.
 */
public abstract class TagAdapter<T> extends com.evtevex.flowlayout.TagAdapter<T> {

    public TagAdapter(List<T> datas) {
        super(datas);
    }

    /**
     * Replaces the list and shows the new tags.
     */
    public void setData(List<T> datas) {
        mTagDatas = datas;
        notifyDataChanged();
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * The library calls this one; the parent is always the app's TagFlowLayout.
     */
    @Override
    public final View getView(com.evtevex.flowlayout.FlowLayout parent, int position, T t) {
        return getView((FlowLayout) parent, position, t);
    }
}
