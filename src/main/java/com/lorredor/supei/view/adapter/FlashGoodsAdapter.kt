/*
 * Binds Goods into item_flash_goods rows: a rounded image, the name, the subtitle, the sale price
 * and a struck-through original price. Taps on the add view reach the adapter's child-click
 * listener.
 */
package com.lorredor.supei.view.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorredor.supei.R
import com.lorredor.supei.model.bean.Goods
import com.evtevex.utils.NumUtils
import com.evtevex.utils.UIUtils

class FlashGoodsAdapter : BaseQuickAdapter<Goods, BaseViewHolder>(R.layout.item_flash_goods) {

    init {
        addChildClickViewIds(R.id.iv_add)
    }

    override fun convert(holder: BaseViewHolder, item: Goods) {
        // The corner radius is the dp_10 dimension in pixels, so it follows screen density.
        Glide.with(context).load(item.goodsImg)
            .apply(RequestOptions().transform(RoundedCorners(UIUtils.getDimensionPixelSize(R.dimen.dp_10))))
            .into(holder.getView<ImageView>(R.id.iv_goods_img))
        holder.setText(R.id.tv_goodsName, item.goodsName)
            .setText(R.id.tv_subtitleGoodsName, item.subtitleGoodsName)
            .setText(R.id.tv_saleAmount, NumUtils.formatByTwo(item.saleAmount))

        val goodsAmount = holder.getView<TextView>(R.id.tv_goodsAmount)
        goodsAmount.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG//添加中划线
        // Only the original price gets the ¥ prefix; the sale price above is set without one.
        goodsAmount.text = "¥" + NumUtils.formatByTwo(item.goodsAmount)

    }

}
