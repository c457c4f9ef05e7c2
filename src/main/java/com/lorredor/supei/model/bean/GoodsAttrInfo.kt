package com.lorredor.supei.model.bean

/**
 * 商品属性信息
 */

data class GoodsAttrInfo (
  var attrName: String, // 属性名称
  var attrValue: String, // 属性值

)
