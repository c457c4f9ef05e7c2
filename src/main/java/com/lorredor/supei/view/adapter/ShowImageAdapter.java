/*
 * Displays a read-only grid of image paths or URLs loaded with Glide, optionally marking every
 * cell with a video indicator. Cell size defaults to a third of the screen width at a 3:4
 * width-to-height ratio unless setImageWidth supplied dimensions before the first cell was
 * created. Tapping a cell packs the whole path list and the tapped index into a BigImageBean,
 * serializes it to JSON and opens BigImageActivity with it under the "message" extra.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.bean.mine.BigImageBean;
import com.lorredor.supei.view.activity.mine.BigImageActivity;

import java.util.ArrayList;

public class ShowImageAdapter extends BaseAdapter {
    /**
     * The caller's list itself: setData swaps the reference and getData returns it, with no copy
     * in between.
     */
    private ArrayList<String>  mDatas;
    private LayoutInflater     inflater;
    /**
     * Zero means not set; the first created cell then fills in the default size, which later cells
     * reuse.
     */
    private int                imageWidth  = 0;
    private int                imageHeight = 0;
    /**
     * A single flag for the whole grid, so either all cells show the indicator or none do.
     */
    private boolean            isShowVideo = false;

    public ShowImageAdapter(ArrayList<String> paths, Context context, boolean isShowVideo) {
        this.mDatas = paths;
        this.inflater = LayoutInflater.from(context);
        this.isShowVideo = isShowVideo;
    }

    public void setImageWidth(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
    }

    public void setData(ArrayList<String> paths, boolean isShowVideo) {
        this.mDatas = paths;
        this.isShowVideo = isShowVideo;
        notifyDataSetChanged();
    }

    public ArrayList<String> getData() {
        return this.mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.show_grid_layout, null);
            holder = new ViewHolder();
            holder.img = convertView.findViewById(R.id.show_image);
            holder.videoIndicator = convertView.findViewById(R.id.video_indicator);
            if (imageWidth == 0) {
                // Example: a 1080-pixel-wide screen gives 360 wide and 360*4/3 = 480 high; integer
                // division truncates any remainder.
                imageWidth = SuPeiApp.screenWidth / 3;
                imageHeight = imageWidth * 4 / 3;
            }
            // Applied only when a view is created; recycled views keep the size they were given,
            // so a later setImageWidth call affects only newly created cells.
            holder.img.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageHeight));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Applied on every bind, so reused views follow the current isShowVideo.
        if (isShowVideo) {
            holder.videoIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.videoIndicator.setVisibility(View.GONE);
        }
        // set on every bind so recycled views open the image at their current position
        final ViewHolder finalHolder = holder;
        holder.img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(finalHolder.img.getContext(), BigImageActivity.class);
                BigImageBean bigImageBean = new BigImageBean();
                // Passes the current list so the viewer can page through every image, starting at
                // the tapped index.
                bigImageBean.setImages(mDatas);
                bigImageBean.setCurrentIndex(position);
                intent.putExtra("message", GsonUtils.getGson().toJson(bigImageBean));
                finalHolder.img.getContext().startActivity(intent);
            }
        });

        final String path = mDatas.get(position);
        holder.img.setTag("");
        // Glide loads asynchronously and replaces any request still pending on a recycled view, so
        // an image for an earlier position does not land in this cell.
        Glide.with(holder.img.getContext())
                .load(path)
                .into(holder.img);
        return convertView;
    }

    public class ViewHolder {
        private ImageView img;
        private ImageView videoIndicator;
    }

}
