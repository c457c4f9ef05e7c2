package com.lorredor.supei.view.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.AreaInfo;

/**
 * Areas picked so far, in level order (province, city, county), shown side by side.
 */
public class AreaSelectedAdapter extends BaseQuickAdapter<AreaInfo, BaseViewHolder> {

    public AreaSelectedAdapter() {
        super(R.layout.item_area_selected);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AreaInfo item) {
        holder.setText(R.id.tv_area_name, item.getAreaName());
    }
}
