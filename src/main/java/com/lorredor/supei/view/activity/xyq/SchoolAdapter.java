/*
 * Binds each SchoolBean to an item_select_school row and shows only its school name in mySchoolTv;
 * BaseQuickAdapter handles the list data and click dispatch.
 */
package com.lorredor.supei.view.activity.xyq;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.SchoolBean;

public class SchoolAdapter extends BaseQuickAdapter<SchoolBean, BaseViewHolder> {

    public SchoolAdapter() {
        super(R.layout.item_select_school);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SchoolBean item) {
        helper.setText(R.id.mySchoolTv, item.getSchoolName());
    }
}
