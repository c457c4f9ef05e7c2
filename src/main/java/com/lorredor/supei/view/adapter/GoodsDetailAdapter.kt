/*
 * Shows a product's detail images, with Glide loading each GoodsImageInfo imageUrl into one row
 * without any transformation.
 */
package com.lorredor.supei.view.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorredor.supei.R
import com.lorredor.supei.model.bean.GoodsImageInfo

class GoodsDetailAdapter : BaseQuickAdapter<GoodsImageInfo, BaseViewHolder>(R.layout.item_rv_goods_detail_adapter) {

    override fun convert(holder: BaseViewHolder, item: GoodsImageInfo) {
        val ivGoodsImage = holder.getView<ImageView>(R.id.iv_image)
        Glide.with(context).load(item.imageUrl).into(ivGoodsImage)
    }


}
