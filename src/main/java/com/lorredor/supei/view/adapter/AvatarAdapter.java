/*
 * Backs a list view of round avatars from image addresses in mAvatars, which starts empty, so the
 * count is 0 until it holds entries. getView reuses a recycled view when one is passed in and
 * starts a fresh Glide load on every call.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorredor.supei.view.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Participant avatars (image addresses), each shown as a round image.
 */
public class AvatarAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mAvatars;

    public AvatarAdapter(Context context) {
        this.mContext = context;
        this.mAvatars = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mAvatars.size();
    }

    @Override
    public Object getItem(int position) {
        return mAvatars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView avatarImg;
        if (convertView == null) {
            avatarImg = new CircleImageView(mContext);
            // 24 dp in pixels: density 2.0 gives 48, while 1.5 gives 36, since the cast truncates
            // any fraction.
            int size = (int) (24 * mContext.getResources().getDisplayMetrics().density);
            avatarImg.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            avatarImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            avatarImg = (ImageView) convertView;
        }
        // The load runs even for a recycled view, so the image for this position replaces whatever
        // the view showed before.
        Glide.with(mContext).load(mAvatars.get(position)).into(avatarImg);
        return avatarImg;
    }
}
