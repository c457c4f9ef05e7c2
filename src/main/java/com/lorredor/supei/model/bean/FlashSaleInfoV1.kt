/*
 * Holds one flash sale: its time window, state, remaining time and goods.
 */
package com.lorredor.supei.model.bean

data class FlashSaleInfoV1 (
    var flashSaleBeginTime:String,
    var flashSaleEndTime:String,
    var flashSaleStat:String,
    var goodsInfo:List<GoodsInfoV1>,
    var id:Int,
    var remainingTime:Int
)
