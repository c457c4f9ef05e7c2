/*
 * Renders each CatalogInfo as a titled section holding a three-column grid of its goods.
 * BaseQuickAdapter calls convert for every bound item, and convert builds a fresh
 * GridLayoutManager and ChildCatalogAdapter for the nested RecyclerView. It then fills that grid
 * with the catalog's goods and wires taps to open the goods detail screen.
 */
package com.lorredor.supei.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.CatalogInfo;
import com.lorredor.supei.model.bean.GoodsInfoV1;
import com.lorredor.supei.view.activity.MallGoodsDetailActivity;

public class CategoryRightAdapter extends BaseQuickAdapter<CatalogInfo, BaseViewHolder> {

    public CategoryRightAdapter() {
        super(R.layout.category_item_right);
    }

    @Override
    protected void convert(BaseViewHolder helper, CatalogInfo item) {
        TextView categoryNameTxt = helper.findView(R.id.category_name);
        categoryNameTxt.setText(item.getCatalogName());
        RecyclerView recyclerView = helper.findView(R.id.gridView);
        // A new manager and child adapter are created on every bind, so a reused row never keeps
        // the previous catalog's goods.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        ChildCatalogAdapter adapter = new ChildCatalogAdapter();
        recyclerView.setAdapter(adapter);
        adapter.addData(item.getGoodsInfo());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The child adapter holds GoodsInfoV1 entries, so this cast yields the tapped
                // item's goods id for the detail screen.
                MallGoodsDetailActivity.jumpTo(((GoodsInfoV1) adapter.getData().get(position)).getGoodsId());
            }
        });
    }
}
