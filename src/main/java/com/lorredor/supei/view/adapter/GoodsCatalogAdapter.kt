/*
 * Lists CatalogInfo names and highlights the row at mPosition with c_00bb9c text on c_ffffff. All
 * other rows show black text on activity_bg.
 */
package com.lorredor.supei.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorredor.supei.R
import com.lorredor.supei.model.bean.CatalogInfo
import com.evtevex.utils.UIUtils

class GoodsCatalogAdapter : BaseQuickAdapter<CatalogInfo, BaseViewHolder>(R.layout.item_rv_goods_catalog_adapter) {

    /**
     * It is read only while rows bind, so a caller that changes it must notify the adapter for
     * both the old and new rows to repaint. Starts at 0.
     */
    var mPosition = 0

    override fun convert(holder: BaseViewHolder, item: CatalogInfo) {
       holder.setText(R.id.tv_catalog_name,item.catalogName)
        if (mPosition == holder.adapterPosition){
            holder.setTextColor(R.id.tv_catalog_name,UIUtils.getColor(R.color.c_00bb9c))
            holder.setBackgroundColor(R.id.tv_catalog_name,UIUtils.getColor(R.color.c_ffffff))
        }else{
            holder.setTextColor(R.id.tv_catalog_name,UIUtils.getColor(R.color.c_000000))
            holder.setBackgroundColor(R.id.tv_catalog_name,UIUtils.getColor(R.color.activity_bg))
        }

    }

}
