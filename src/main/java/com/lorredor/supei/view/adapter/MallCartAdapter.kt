/*
 * Renders cart Goods with a checkbox and a quantity stepper; each change is written back into the
 * item and reported to mListener.
 */
package com.lorredor.supei.view.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorredor.supei.R
import com.lorredor.supei.model.bean.Goods
import com.evtevex.crease.CreaseView
import com.evtevex.utils.NumUtils
import com.evtevex.utils.UIUtils
import com.evtevex.widget.ExpandCheckBox

class MallCartAdapter : BaseQuickAdapter<Goods, BaseViewHolder>(R.layout.item_mall_cart) {

    var mListener:OnCartCheckedChangeListener?=null
    interface OnCartCheckedChangeListener{
        fun onCartCheckedChange(isChecked:Boolean)
        fun changeNum(num:Int)
    }

    override fun convert(holder: BaseViewHolder, item: Goods) {
        Glide.with(context).load(item.goodsImg)
            .apply(RequestOptions().transform(RoundedCorners(UIUtils.getDimensionPixelSize(R.dimen.dp_10))))
            .into(holder.getView<ImageView>(R.id.iv_goods_img))
        holder.setText(R.id.tv_goodsName, item.goodsName)
            .setText(R.id.tv_subtitleGoodsName, item.subtitleGoodsName)
            .setText(R.id.tv_saleAmount, NumUtils.formatByTwo(item.saleAmount))
            .setText(R.id.tv_rmb_mark,"¥")
        val creaseView = holder.getView<CreaseView>(R.id.cv_cart)
        creaseView.minNum=1
        val number = item.number
        // number is stored as a String and must parse as an Int, or binding throws.
        creaseView.num=number.toInt()
        // Every row gets the same bounds, 1 to 9.
        creaseView.maxNum=9
        val cbCart = holder.getView<ExpandCheckBox>(R.id.cb_cart)
        cbCart.isChecked=item.isChecked
        // Listeners are set again on every bind, so a recycled row reports changes for the item it
        // now shows.
        cbCart.setOnBoxCheckedChangeListener{buttonView, isChecked ->
            item.isChecked=isChecked
            mListener?.onCartCheckedChange(isChecked)
        }
        // changeNum receives the new count before item.number is updated. The onCartCheckedChange
        // call that follows passes the box's current state, so a listener hears of the quantity
        // change even when the check did not change.
        creaseView.setOnCreaseChangeListener { view, num ->
            mListener?.changeNum(num)
            item.number=num.toString()
            mListener?.onCartCheckedChange(cbCart.isChecked)

        }

    }

}
