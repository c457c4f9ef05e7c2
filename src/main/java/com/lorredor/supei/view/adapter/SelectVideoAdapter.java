/*
 * Backs a grid for choosing video paths up to MAX_COUNT, with the same cell layout as the image
 * picker: an add cell at position 0 while the list is below MAX_COUNT, otherwise a direct
 * position-to-index mapping. Each path is loaded into the cell's image through ImageUtils,
 * remotely for "http" prefixes and locally otherwise, with a play overlay shown on top. Deleting
 * removes the path from the caller's list, notifies OnVideoChangedListener and redraws. Because
 * the add cell changes scale type, background and overlay, the video branches reset these each
 * time a cell is bound.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorredor.supei.R;
import com.lorredor.supei.utils.ImageUtils;

import java.util.List;

public class SelectVideoAdapter extends BaseAdapter {
    /**
     * Shared with the caller by reference; getPictures returns this same list and delete buttons
     * remove from it directly.
     */
    private List<String>       images;
    private Context            context;
    private LayoutInflater     inflater;

    /**
     * Size at which the add cell disappears and every cell shows a video.
     */
    public static final int MAX_COUNT = 10;

    private OnVideoChangedListener mOnVideoChangedListener;

    public SelectVideoAdapter(List<String> images, Context context) {
        super();
        this.images = images;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setOnVideoChangedListener(OnVideoChangedListener listener) {
        this.mOnVideoChangedListener = listener;
    }

    public void addPicture(List<String> strPaths) {
        images.addAll(strPaths);
        notifyDataSetChanged();
    }

    public void addPicture(String strPaths) {
        images.add(strPaths);
        notifyDataSetChanged();
    }

    public List<String> getPictures() {
        return images;
    }

    @Override
    public int getCount() {
        // Example: 4 paths give 5 cells (add cell first); 10 paths give exactly 10 cells.
        if (images.size() == MAX_COUNT){
            return images.size();
        }else {
            return images.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The last cell of a list below MAX_COUNT is always inflated afresh, in addition to cells
        // with nothing to recycle.
        if (convertView == null || (images.size() != MAX_COUNT && position == images.size())) {
            convertView = inflater.inflate(R.layout.add_video_grid_layout, null);
            holder = new ViewHolder();
            holder.img = convertView.findViewById(R.id.show_img);
            holder.playImg = convertView.findViewById(R.id.play_img);
            holder.deleteImg = convertView.findViewById(R.id.delete_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (images.size() == MAX_COUNT){
            String path = images.get(position);
            ImageUtils imageUtils = new ImageUtils(context);
            holder.deleteImg.setVisibility(View.VISIBLE);
            // Reset because a recycled view may have been the add cell, which uses CENTER scaling.
            holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (path.startsWith("http")) {
                imageUtils.loadPictureToSrc(path, holder.img, R.drawable.default_gray_round_rect);
            } else {
                imageUtils.loadLocalPicture(path, holder.img, R.drawable.default_gray_round_rect);
            }
            // The play overlay is shown again since the add cell hides it.
            holder.playImg.setVisibility(View.VISIBLE);
            holder.playImg.setBackground(null);
            holder.deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing from a full grid brings back the add cell at position 0 and shifts
                    // the remaining videos one cell right after the refresh.
                    images.remove(position);

                    // Notified before the redraw, so the listener already sees the shortened list.
                    if (mOnVideoChangedListener != null) {
                        mOnVideoChangedListener.onVideoChanged();
                    }
                    notifyDataSetChanged();
                }
            });
        }else {
            if (position == 0){
                holder.deleteImg.setVisibility(View.GONE);
                holder.playImg.setVisibility(View.GONE);
                // The add cell uses a background drawable with a centred, unscaled icon and hides
                // both overlays; the video branches have to undo these settings on reuse.
                holder.img.setBackgroundResource(R.drawable.video_bg);
                holder.img.setScaleType(ImageView.ScaleType.CENTER);
                holder.img.setImageResource(R.drawable.video_add);
            }else {
                // Minus one skips the add cell at position 0; grid position 1 shows the first
                // path.
                String path = images.get(position -1);
                ImageUtils imageUtils = new ImageUtils(context);
                holder.deleteImg.setVisibility(View.VISIBLE);
                holder.playImg.setVisibility(View.VISIBLE);
                holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Clears the add cell's background that a recycled view may still carry.
                holder.img.setBackground(null);
                if (path.startsWith("http")) {
                    imageUtils.loadPictureToSrc(path, holder.img, R.drawable.default_gray_round_rect);
                } else {
                    imageUtils.loadLocalPicture(path, holder.img, R.drawable.default_gray_round_rect);
                }
                holder.deleteImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same offset as the lookup, so this removes exactly the entry
                        // this cell shows.
                        images.remove(position -1);

                        if (mOnVideoChangedListener != null) {
                            mOnVideoChangedListener.onVideoChanged();
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }
        return convertView;
    }

    public class ViewHolder {
        private ImageView img;
        private ImageView playImg;
        private ImageView deleteImg;
    }

    public interface OnVideoChangedListener {
        public void onVideoChanged();
    }


}
