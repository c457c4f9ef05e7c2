/*
 * Holds one product's amounts, name, subtitle, sales volume and images as a BaseNode, so it can
 * serve as an item in node-based adapter lists.
 */
package com.lorredor.supei.model.bean

import com.chad.library.adapter.base.entity.node.BaseNode

data class GoodsInfoV1 (
  var goodsAmount: Double, // 商品金额
  var goodsId: Int, // 商品Id
  var goodsImg: String, // 商品图片
  var goodsName: String, // 商品名称
  var saleAmount: Double, // 销售金额
  var salesVolume: String, // 销售数量
  var subtitleGoodsName: String, // 附属描述信息
  var goodsDetail: List<GoodsImageInfo>, // 商品详情图片列表

): BaseNode(){
  /**
   * Returning null gives this node no children, so it is a leaf that cannot expand.
   */
  override val childNode: MutableList<BaseNode>? get() {
    return null
  }

}
