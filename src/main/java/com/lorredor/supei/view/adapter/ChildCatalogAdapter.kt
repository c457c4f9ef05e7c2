/*
 * Shows a mixed tree of CatalogInfo and GoodsInfoV1 nodes, handing each node to the provider that
 * matches the type getItemType returns.
 */
package com.lorredor.supei.view.adapter

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.lorredor.supei.model.bean.CatalogInfo
import com.lorredor.supei.model.bean.GoodsInfoV1
import com.lorredor.supei.view.adapter.provider.CatalogProvider
import com.lorredor.supei.view.adapter.provider.GoodsInfoProvider

class ChildCatalogAdapter : BaseNodeAdapter() {

    init {
        // Catalog rows are registered full-span, so in a grid each one takes a whole row.
        addFullSpanNodeProvider(CatalogProvider())
        addNodeProvider(GoodsInfoProvider())
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        // CatalogInfo maps to 0, GoodsInfoV1 to 1 and any other node to -1.
        return when (data[position]) {
            is CatalogInfo -> 0
            is GoodsInfoV1 -> 1
            else -> -1
        }
    }


}
