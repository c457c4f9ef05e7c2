/*
 * Supplies one item_rv_goods_comment_adapter row for each CommentInfoV1 in the list.
 */
package com.lorredor.supei.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorredor.supei.R
import com.lorredor.supei.model.bean.CommentInfoV1

class GoodsCommentAdapter :BaseQuickAdapter<CommentInfoV1,BaseViewHolder>(R.layout.item_rv_goods_comment_adapter){


    override fun convert(holder: BaseViewHolder, item: CommentInfoV1) {

    }


}
