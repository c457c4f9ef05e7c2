/*
 * Binds picked media items into a grid: items flagged as cut show a fixed image with no play or
 * delete buttons, while all others show both buttons and a thumbnail from the item's path.
 */
package com.lorredor.supei.view.adapter.xyq;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.lorredor.supei.R;

public class XyqVideoAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {


    public XyqVideoAdapter() {
        super(R.layout.add_video_grid_layout);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, LocalMedia item) {

        ImageView play_img = viewHolder.findView(R.id.play_img);//播放按钮
        ImageView delete_img = viewHolder.findView(R.id.delete_img);// 删除按钮
        ImageView show_img = viewHolder.findView(R.id.show_img);// 图片

        // The cut flag chooses the tile kind, so both buttons' visibility is set in each branch to
        // reset recycled cells.
        if (item.isCut()) {
            play_img.setVisibility(View.GONE);
            delete_img.setVisibility(View.GONE);
            // orientation is loaded as a drawable resource id
            Glide.with(getContext()).load(Integer.valueOf(item.getOrientation())).into(show_img);
        } else {
            play_img.setVisibility(View.VISIBLE);
            delete_img.setVisibility(View.VISIBLE);

            // An empty or null path leaves the thumbnail as it was, which for a recycled cell may
            // be the previous item's image.
            if (!TextUtils.isEmpty(item.getPath())) {
                Glide.with(getContext()).load(item.getPath()).into(show_img);
            }
        }
    }
}
