/*
 * Feeds a RecyclerView of picture tiles from a list of PictureBean, loading each image URL with
 * Glide. The first tile is handled apart: with type 1 it loads its URL like the others, otherwise
 * it shows the ic_uppicture mipmap stretched with FIT_XY. Clicks go through one adapter-wide
 * handler: onBindViewHolder stores the position in the item view's tag and onClick reads it back
 * to call the registered OnItemClickListener. The list is held by reference and can be swapped
 * with setHideList or setOpenList, which behave the same.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.PictureBean;

import java.util.List;

public class MyPictureAdapter extends RecyclerView.Adapter<MyPictureAdapter.ViewHolder> implements View.OnClickListener {
    private List<PictureBean> pictureList;
    private Context mContext;
    private static final String TAG = "PayTypeAdapter";
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Selects how position 0 is drawn; setType does not redraw, so a change shows only when that
     * tile is next bound.
     */
    private int mType;

    public void setType(int type) {
        mType = type;
    }

    /**
     * Keeps the given list itself; it must be non-null because getItemCount calls size() on it.
     */
    public MyPictureAdapter(Context context, List<PictureBean> list) {
        mContext = context;
        pictureList = list;
    }

    @Override
    public MyPictureAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_picture, parent, false);
        MyPictureAdapter.ViewHolder holder = new MyPictureAdapter.ViewHolder(view);
        // The adapter itself listens on every row, so one handler serves all tiles.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyPictureAdapter.ViewHolder holder, int position) {
        PictureBean pictureBean = pictureList.get(position);
        // Set on every bind so the tag holds the tile's current position even after views are
        // recycled or the list is replaced.
        holder.itemView.setTag(position);
        if (position == 0) {
            if (mType == 1) {
                Glide.with(holder.ivGoodsImages)
                        .load(pictureBean.getImageUrl())
                        .into(holder.ivGoodsImages);
            } else {
                // When mType is not 1, the bitmap is decoded from resources on every bind of tile
                // 0.
                holder.ivGoodsImages.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_uppicture));
                holder.ivGoodsImages.setScaleType(ImageView.ScaleType.FIT_XY);
            }

        } else {
            Glide.with(holder.ivGoodsImages)
                    .load(pictureBean.getImageUrl())
                    .into(holder.ivGoodsImages);
        }
    }

    @Override
    public int getItemCount() {
        return pictureList.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is registered.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }


    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGoodsImages;

        public ViewHolder(View view) {
            super(view);
            ivGoodsImages = view.findViewById(R.id.iv_picture);
        }
    }

    /**
     * Replaces the list reference and redraws every tile; setOpenList does exactly the same.
     */
    public void setHideList(List<PictureBean> list) {
        pictureList = list;
        notifyDataSetChanged();
    }

    public void setOpenList(List<PictureBean> list) {
        pictureList = list;
        notifyDataSetChanged();
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
