/*
 * Binds MarketListBean order entries into item_market_order rows. Each row shows the cover photo,
 * product name, transaction amount with a 元 suffix and transaction status. The transaction time is
 * always written into timeTv, but the view is shown only when the adapter was built with showTime
 * true.
 */
package com.lorredor.supei.view.adapter.mine;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.mine.MarketListBean;

public class MarketOrder1Adapter extends BaseQuickAdapter<MarketListBean.OrderBean, BaseViewHolder> {
    private boolean mShowTime = false;
    public MarketOrder1Adapter(boolean showTime) {
        super(R.layout.item_market_order);
        mShowTime = showTime;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MarketListBean.OrderBean bean) {
        ImageView pictureImg = helper.findView(R.id.picture_img);
        Glide.with(getContext()).load(bean.getMarketCoverPhoto()).into(pictureImg);
        helper.setText(R.id.name_txt, bean.getProdName())
                .setText(R.id.price_txt, bean.getTxnAmount() + "元")
                .setText(R.id.info_txt, bean.getTxnStat());
        helper.setText(R.id.timeTv,bean.getTxnTime());
        // Set in both branches so a recycled row never keeps the other visibility.
        if (mShowTime){
            helper.findView(R.id.timeTv).setVisibility(View.VISIBLE);
        } else {
            helper.findView(R.id.timeTv).setVisibility(View.GONE);
        }
    }
}
