/*
 * Shows mall catalogs as rows of a name and an image, putting each CatalogInfo name into
 * tv_goodsName and loading its image into iv_goods_img.
 */
package com.lorredor.supei.view.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorredor.supei.R
import com.lorredor.supei.model.bean.CatalogInfo

class MallCatalogAdapter : BaseQuickAdapter<CatalogInfo, BaseViewHolder>(R.layout.item_rv_mall_catalog_adapter) {

    override fun convert(holder: BaseViewHolder, item: CatalogInfo) {
        holder.setText(R.id.tv_goodsName,item.catalogName)
        Glide.with(context).load(item.catalogImg).into(holder.getView<ImageView>(R.id.iv_goods_img))
    }


}
