/*
 * Binds a strip of selected media items for upload or display. Items flagged by isCut act as the
 * add tile: their image comes from getOrientation() and their delete button is hidden. Every other
 * item shows its delete button and loads its image from its file path.
 */
package com.lorredor.supei.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.lorredor.supei.R;

import org.jetbrains.annotations.NotNull;

public class PictureAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {


    public PictureAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, LocalMedia item) {
        ImageView imageView = helper.getView(R.id.iv_market);
        // isCut is used here only as the marker for the add tile; Glide treats the int from
        // getOrientation() as a resource id.
        if (item.isCut()) {
            Glide.with(getContext())
                    .load(item.getOrientation())
                    .into(imageView);

            //添加的类型 隐藏删除按钮
            helper.findView(R.id.ivDelete).setVisibility(View.GONE);
        } else {
            //显示删除按钮
            helper.findView(R.id.ivDelete).setVisibility(View.VISIBLE);
            // When the path is empty, no load is started and the delete button stays visible.
            if (!TextUtils.isEmpty(item.getPath())) {
                Glide.with(getContext())
                        .load(item.getPath())
                        .into(imageView);
            }
        }
    }
}
