/*
 * Displays one GoodsInfoV1 node in a node-tree list by putting its goods name in a text view and
 * loading its image with Glide.
 */
package com.lorredor.supei.view.adapter.provider

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorredor.supei.R
import com.lorredor.supei.model.bean.GoodsInfoV1

/**
 * 商品信息item
 */
class GoodsInfoProvider: BaseNodeProvider() {
    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = R.layout.item_child_goods_info

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // Nodes routed to view type 1 must be GoodsInfoV1, or this cast throws ClassCastException.
        val  goodsInfoV1Entity = item as GoodsInfoV1
        helper.setText(R.id.tv_goods_name,goodsInfoV1Entity.goodsName)
        Glide.with(context).load(goodsInfoV1Entity.goodsImg).into(helper.getView<ImageView>(R.id.iv_goods_img))
    }
}
