package com.lorredor.supei.view.adapter.provider;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.CatalogInfo;

/**
 * 目录标题item: the catalog name as a full-width header above its goods.
 */
public class CatalogProvider extends BaseNodeProvider {

    /**
     * Must match the view type the node adapter assigns to CatalogInfo nodes.
     */
    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_catalog_provider;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode item) {
        CatalogInfo catalogInfo = (CatalogInfo) item;
        helper.setText(R.id.tv_catalog_name, catalogInfo.getCatalogName());
    }
}
