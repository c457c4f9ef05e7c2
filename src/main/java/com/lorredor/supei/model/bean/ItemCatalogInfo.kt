/*
 * Mutable data holder for one catalog entry, its goods and its sub-catalog names.
 */
package com.lorredor.supei.model.bean

data class ItemCatalogInfo(
    var catalogId: Int,
    var catalogImg: String,
    var catalogName: String,
    var goodsInfo: List<GoodsInfoV1>,
    var isParent: String,
    var itemCatalog: List<String>,
    var orderSeq: String
)
