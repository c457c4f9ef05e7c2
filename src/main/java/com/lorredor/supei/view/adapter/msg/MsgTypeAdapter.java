/*
 * Binds MsgTypeBean reply messages into item_msg_type rows. Avatar, nickname and school come from
 * the nested user info, while the info line, content and time come from the message itself.
 */
package com.lorredor.supei.view.adapter.msg;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.MsgTypeBean;
import com.lorredor.supei.view.widget.CircleImageView;

public class MsgTypeAdapter extends BaseQuickAdapter<MsgTypeBean, BaseViewHolder> {
    public MsgTypeAdapter() {
        super(R.layout.item_msg_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MsgTypeBean bean) {
        CircleImageView avatarImg = helper.findView(R.id.avatar_img);
        // The user info is dereferenced right away, so every message bound here needs a user info
        // object.
        MsgTypeBean.UserInfoBean userInfo = bean.getUserInfo();
        Glide.with(getContext()).load(userInfo.getUserHeadPortrait()).into(avatarImg);
        helper.setText(R.id.nick_name_txt, userInfo.getUserNickname())
                .setText(R.id.university_txt, userInfo.getSchoolName())
                .setText(R.id.infoTv, "回复了你#"+bean.getMsgScene()+"# "+bean.getMsgScene()+" 的评论")
                .setText(R.id.contentTv, bean.getMsgContent())
                .setText(R.id.timeTv, bean.getMsgTime());
    }
}
