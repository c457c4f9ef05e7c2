/*
 * Binds a moment's comments into item_comment rows. Each row shows a circle-cropped avatar,
 * commenter name, time, content and like count, with the reply control hidden and the like icon
 * and count colour showing whether the comment has likes. The constructor keeps the FreshData
 * callback it is given in mFreshData.
 */
package com.lorredor.supei.view.adapter.xyq;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.xyq.MomentCommentBean;

public class XyqCommentAdapter extends BaseQuickAdapter<MomentCommentBean.CommentsBean, BaseViewHolder> {

    private FreshData mFreshData;

    public XyqCommentAdapter(FreshData freshData) {
        super(R.layout.item_comment);
        mFreshData = freshData;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MomentCommentBean.CommentsBean bean) {

        ImageView avatarImg = helper.findView(R.id.avatar_img);
        Glide.with(getContext()).load(bean.getUserHeadPortrait()).apply(RequestOptions.circleCropTransform()).into(avatarImg);
        // The like count gets an empty string appended so it is set as text, not looked up as a
        // string resource id.
        helper.setText(R.id.nick_name_txt, bean.getUserName())
                .setText(R.id.time_txt, bean.getCommentTime())
                .setText(R.id.content_txt, bean.getCommentContent())
                .setText(R.id.praise_txt, bean.getLikeQuantity() + "");
        // Hidden on every row, so these comment rows offer no reply control.
        helper.findView(R.id.tv_reply).setVisibility(View.GONE);
        TextView praiseTxt = helper.findView(R.id.praise_txt);
        ImageView likeImg = helper.findView(R.id.like_img);
        // A count of 1 or more shows the highlighted icon and colour; 0 shows the plain ones, and
        // both branches reset the recycled views.
        if (bean.getLikeQuantity() > 0) {
            likeImg.setImageResource(R.drawable.icon_like_on);
            praiseTxt.setTextColor(getContext().getResources().getColor(R.color.item_xyq_num_on_color));
        } else {
            likeImg.setImageResource(R.drawable.icon_like);
            praiseTxt.setTextColor(getContext().getResources().getColor(R.color.item_xyq_num_color));
        }

    }

    /**
     * Callback the owner supplies when creating the adapter; refresh is its only method.
     */
    public interface FreshData {

        void refresh();
    }
}
