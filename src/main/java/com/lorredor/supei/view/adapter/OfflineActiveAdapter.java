/*
 * Binds each ActiveInfo to an item_rv_quick_offline_active row through BaseQuickAdapter, which
 * calls convert for every bound item. The image URL is loaded into the picture view and the name
 * goes into the text view.
 */
package com.lorredor.supei.view.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.ActiveInfo;
import com.evtevex.utils.UIUtils;

/**
 * @Description: 推荐页线下活动列表
 */
public class OfflineActiveAdapter extends BaseQuickAdapter<ActiveInfo, BaseViewHolder> {
    public OfflineActiveAdapter() {
        super(R.layout.item_rv_quick_offline_active);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActiveInfo item) {
        // 活动图片
        ImageView iv_activeImage = helper.getView(R.id.iv_activeImage);
        // Glide crops the image with corners rounded by the dp_10 dimension, converted to pixels.
        Glide.with(iv_activeImage).load(item.activeImageURL)
                .apply(RequestOptions.bitmapTransform(
                        new RoundedCorners(UIUtils.getDimensionPixelSize(R.dimen.dp_10)))).into(iv_activeImage);

        // 活动名称
        helper.setText(R.id.tv_activeName, item.activeName);
    }
}
