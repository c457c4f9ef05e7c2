/*
 * Binds MarketDataInfo goods into rows of the item_market_order layout, which MarketOrder1Adapter
 * also uses. Each row shows the cover photo via Glide, the product name, the price with a 元 suffix
 * and the comment count with a 人留言 suffix.
 */
package com.lorredor.supei.view.adapter.mine;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.MarketDataInfo;

public class MarketGoodAdapter extends BaseQuickAdapter<MarketDataInfo, BaseViewHolder> {

    public MarketGoodAdapter() {
        super(R.layout.item_market_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MarketDataInfo bean) {
        ImageView pictureImg = helper.findView(R.id.picture_img);
        Glide.with(getContext()).load(bean.marketCoverPhoto).into(pictureImg);
        helper.setText(R.id.name_txt, bean.prodName)
                .setText(R.id.price_txt, bean.getProdPrice() + "元")
                .setText(R.id.info_txt, bean.getCommentQuantity() + "人留言");
        // The unit label of the shared layout is hidden on every goods row.
        helper.findView(R.id.unit_txt).setVisibility(View.GONE);
    }
}
