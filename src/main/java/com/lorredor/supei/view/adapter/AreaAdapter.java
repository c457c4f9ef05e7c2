package com.lorredor.supei.view.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.AreaInfo;

/**
 * Areas of the level being picked (province, city or county), one name per row.
 */
public class AreaAdapter extends BaseQuickAdapter<AreaInfo, BaseViewHolder> {

    public AreaAdapter() {
        super(R.layout.item_area);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AreaInfo item) {
        holder.setText(R.id.tv_area_name, item.getAreaName());
    }
}
