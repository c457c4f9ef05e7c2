/*
 * Holds one catalog entry as a node-tree parent for a node-based list adapter, with its goods as
 * the child nodes and itemCatalog left out.
 */
package com.lorredor.supei.model.bean

import com.chad.library.adapter.base.entity.node.BaseNode

data class CatalogInfo (
    var catalogId:Int,
    var catalogImg:String,
    var catalogName:String,
    var goodsInfo:List<GoodsInfoV1>,
    var isParent:String,
    var itemCatalog:List<ItemCatalogInfo>,
    var orderSeq:String
):BaseNode(){
    override val childNode: MutableList<BaseNode>
        get() {
            // A fresh list is built on each read, so later changes to goodsInfo show up.
            val children = mutableListOf<BaseNode>()
            for (good in goodsInfo) {
                children.add(good)
            }
            return children
        }
}
