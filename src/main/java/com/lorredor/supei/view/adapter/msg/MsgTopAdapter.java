/*
 * Binds RecommendActBean entries into item_msg_top rows, loading each entry's image URL into msgIv
 * with Glide and showing its title in msgTv; no click handling is set here.
 */
package com.lorredor.supei.view.adapter.msg;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.HomeMsgBean;

public class MsgTopAdapter extends BaseQuickAdapter<HomeMsgBean.RecommendActBean, BaseViewHolder> {
    public MsgTopAdapter() {
        super(R.layout.item_msg_top);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeMsgBean.RecommendActBean bean) {
        ImageView msgIv = helper.findView(R.id.msgIv);
        Glide.with(getContext()).load(bean.getImageUrl()).into(msgIv);
        helper.setText(R.id.msgTv, bean.getTitle());
    }
}
