/*
 * Binds MarketDataInfo posts into item_top_market rows, showing the poster's avatar, name and
 * release time, three picture slots, and like and comment counters. The like icon and count colour
 * switch on whether the post has any likes.
 */
package com.lorredor.supei.view.adapter.msg;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.MarketDataInfo;

public class TopMarkerAdapter extends BaseQuickAdapter<MarketDataInfo, BaseViewHolder> {

    public TopMarkerAdapter() {
        super(R.layout.item_top_market);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MarketDataInfo bean) {
        ImageView avatarIv = helper.findView(R.id.avatarIv);
        Glide.with(getContext()).load(bean.userHeadPortrait).into(avatarIv);
        helper.setText(R.id.marketNameTv,bean.userName)
                .setText(R.id.timeNameTv,bean.releaseTime);
        ImageView imageView1 = helper.findView(R.id.imageView1);
        ImageView imageView2 = helper.findView(R.id.imageView2);
        ImageView imageView3 = helper.findView(R.id.imageView3);
        Glide.with(getContext()).load(bean.getMarketCoverPhoto()).into(imageView1);
        Glide.with(getContext()).load(bean.getMarketCoverPhoto()).into(imageView2);
        Glide.with(getContext()).load(bean.getMarketCoverPhoto()).into(imageView3);

        ImageView likeImg = helper.findView(R.id.like_img);
        TextView praiseTxt = helper.findView(R.id.praise_txt);
        // Any count above zero, e.g. 3, gets the highlighted icon and colour; zero or less gets
        // the plain ones. Both branches set icon and colour so a recycled row doesn't keep the
        // previous item's look.
        if (bean.getLikeQuantity() > 0) {
            likeImg.setImageResource(R.drawable.icon_like_on);
            praiseTxt.setTextColor(getContext().getResources().getColor(R.color.item_xyq_num_on_color));
        } else {
            likeImg.setImageResource(R.drawable.icon_like);
            praiseTxt.setTextColor(getContext().getResources().getColor(R.color.item_xyq_num_color));
        }

        // Appending an empty string turns the numeric count into a String, so setText shows it as
        // text instead of treating it as a string resource id.
        praiseTxt.setText(bean.getLikeQuantity() + "");
        helper.setText(R.id.comment_txt, bean.getCommentQuantity() + "");
    }
}
