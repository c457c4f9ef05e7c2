/*
 * Lists a product's attributes as name and value pairs, with one GoodsAttrInfo per row and no
 * click views registered.
 */
package com.lorredor.supei.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorredor.supei.R
import com.lorredor.supei.model.bean.GoodsAttrInfo

class GoodsAttrAdapter : BaseQuickAdapter<GoodsAttrInfo, BaseViewHolder>(R.layout.item_rv_goods_attr_adapter) {

    override fun convert(holder: BaseViewHolder, item: GoodsAttrInfo) {
        holder.setText(R.id.tv_attr_name, item.attrName)
            .setText(R.id.tv_attr_value, item.attrValue)

    }

}
