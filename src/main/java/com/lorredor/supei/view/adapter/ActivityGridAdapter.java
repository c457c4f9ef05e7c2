/*
 * Feeds a grid or list with ActiveInfo items, each shown as a name, a rating bar and an image with
 * rounded corners loaded through Glide. Items are only appended through setData or addData, or
 * removed all at once through clear, and each of these calls notifyDataSetChanged so the attached
 * view rebinds. Rows are recycled through a ViewHolder kept in the view tag. hideRating turns off
 * the rating bar of every row for the rest of the adapter's life.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.ActiveInfo;
import com.evtevex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityGridAdapter extends BaseAdapter {

    /**
     * Backing list, created in the constructor, so getCount and getView never see null here.
     */
    private List<ActiveInfo> mDatas;

    private Context mContext;
    
    /**
     * Only hideRating sets this, and nothing in this class sets it back to false, so a hidden
     * rating bar never needs to be made visible again.
     */
    private boolean isHideRating = false;
    
    public ActivityGridAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so calling it twice with the same list shows every item twice.
     * A null list is ignored and no refresh happens.
     */
    public void setData(List<ActiveInfo> data) {
        if (data == null){
            return;
        }
        mDatas.addAll(data);
        notifyDataSetChanged();
    }
    
    public void hideRating(){
    	isHideRating = true;
    	notifyDataSetChanged();
    }

    public void addData(List<ActiveInfo> data) {
        if (data == null){
            return;
        }
        if (mDatas == null){
            mDatas = new ArrayList<ActiveInfo>();
        }
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public void clear(){
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ActiveInfo getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
    	if(convertView == null){
    	    // Inflated without a parent, so the root layout parameters of the item layout are not
    	    // applied. The holder is cached in the tag so later reuse of this row skips the
    	    // lookups.
    	    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tuanjian, null);
    	    holder = new ViewHolder();
    	    holder.nameTxt = convertView.findViewById(R.id.activity_name_txt);
    	    holder.ratingBar = convertView.findViewById(R.id.rating_bar);
    	    holder.iv_activeImage = convertView.findViewById(R.id.activity_img);
    	    convertView.setTag(holder);
    	}else{
    	    holder = (ViewHolder) convertView.getTag();
    	}
    	ActiveInfo info = mDatas.get(position);
    	holder.nameTxt.setText(info.activeName);
    	if (isHideRating){
    		holder.ratingBar.setVisibility(View.GONE);
    	}else{
    		// Every visible rating bar shows the fixed value 2.5, whatever the item holds.
    		holder.ratingBar.setRating(2.5f);
    	}
        // The pixel size of the dp_5 dimension becomes the corner radius. Glide cancels any
        // earlier load on a recycled ImageView before starting this one.
        int radius = UIUtils.getDimensionPixelSize(R.dimen.dp_5);
        Glide.with(holder.iv_activeImage)
            .load(info.activeImageURL)
            .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
            .into(holder.iv_activeImage);
    	return convertView;
    }
    
    private class ViewHolder{
        private ImageView iv_activeImage;
        private TextView nameTxt;
        private RatingBar ratingBar;
    }
}
