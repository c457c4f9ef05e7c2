package com.lorredor.supei.model.bean

/**
 * 商品详情
 */
data class GoodsDetailData (
  var goodsAttr: List<GoodsAttrInfo>, // 商品属性
  var goodsComment: List<Any>,
  var goodsImages: List<GoodsImageInfo>,
  var goodsInfo: GoodsInfoV1, // 商品信息
  var shoppingCartNumber: Int, // 购物车商品数量
)
