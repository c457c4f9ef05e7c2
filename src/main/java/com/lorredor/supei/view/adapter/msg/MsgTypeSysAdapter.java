/*
 * Binds MsgTypeBean system messages into item_msg_type_sys rows as plain text: time in timeTv,
 * scene in time1Tv and content in time2Tv, with no images.
 */
package com.lorredor.supei.view.adapter.msg;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.MsgTypeBean;

public class MsgTypeSysAdapter extends BaseQuickAdapter<MsgTypeBean, BaseViewHolder> {

    public MsgTypeSysAdapter() {
        super(R.layout.item_msg_type_sys);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MsgTypeBean bean) {
        helper.setText(R.id.timeTv, bean.getMsgTime())
                .setText(R.id.time1Tv, bean.getMsgScene())
                .setText(R.id.time2Tv, bean.getMsgContent());
    }
}
