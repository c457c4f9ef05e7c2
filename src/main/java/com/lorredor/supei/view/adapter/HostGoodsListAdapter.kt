/*
 * Binds Goods into item_host_goods_list rows with an image, the name, the subtitle, the sale price
 * and a struck-through original price. Taps on tv_scare_buying reach the adapter's child-click
 * listener.
 */
package com.lorredor.supei.view.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorredor.supei.R
import com.lorredor.supei.model.bean.Goods
import com.evtevex.utils.NumUtils

class HostGoodsListAdapter : BaseQuickAdapter<Goods, BaseViewHolder>(R.layout.item_host_goods_list) {

    init {
        addChildClickViewIds(R.id.tv_scare_buying)
    }

    override fun convert(holder: BaseViewHolder, item: Goods) {
        val goodsImg = holder.getView<ImageView>(R.id.iv_goods_img)
        // Unlike the flash goods rows, this image is loaded without rounded corners.
        Glide.with(context).load(item.goodsImg).into(goodsImg)
        holder.setText(R.id.tv_goodsName, item.goodsName)
            .setText(R.id.tv_subtitleGoodsName, item.subtitleGoodsName)
            .setText(R.id.tv_saleAmount, NumUtils.formatByTwo(item.saleAmount))

        val goodsAmount = holder.getView<TextView>(R.id.tv_goodsAmount)
        goodsAmount.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG//添加中划线
        // Both prices go through NumUtils.formatByTwo, but only this one gets the ¥ prefix.
        goodsAmount.text = "¥" + NumUtils.formatByTwo(item.goodsAmount)

    }

}
