package com.lorredor.supei.model.bean

/**
 * 热销商品信息
 */
data class HostGoodsInfo (
  var goodsAmount: Double,
  var goodsId: Int,
  var goodsImg: String,
  var goodsName: String,
  var saleAmount: Double, // 销售金额
  var salesVolume: String, // 销售数量
  var subtitleGoodsName: String, // 附属描述信息
)
