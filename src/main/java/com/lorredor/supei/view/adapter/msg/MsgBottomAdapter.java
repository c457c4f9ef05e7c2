/*
 * Binds ActiveListBean activity entries into item_msg_bottom rows. The activity image is loaded
 * with Glide, the resume goes into the main title and the address into the description. The score
 * goes into the price field, prefixed with ¥.
 */
package com.lorredor.supei.view.adapter.msg;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.HomeMsgBean;

public class MsgBottomAdapter extends BaseQuickAdapter<HomeMsgBean.ActiveListBean, BaseViewHolder> {
    public MsgBottomAdapter() {
        super(R.layout.item_msg_bottom);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeMsgBean.ActiveListBean bean) {
        ImageView msgIv = helper.findView(R.id.msgIv);
        Glide.with(getContext()).load(bean.getActiveImageURL()).into(msgIv);
        helper.setText(R.id.tvMainTitle, bean.getActivityResume())
                .setText(R.id.tvDescTitle, bean.getActivityAddr())
                .setText(R.id.tvPrice, "¥" + bean.getActivityScore());
    }
}
