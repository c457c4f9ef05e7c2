/*
 * Binds CapusActivity items to rows of an AdapterView, each row showing a name, a summary text and
 * an image loaded with Glide. Items are appended through setData or addData, which both notify the
 * view, and removed through clear. getView reuses rows by keeping a ViewHolder in each row's tag.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.CapusActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 校园活动
*/
public class CapusActivityAdapter extends BaseAdapter {
    
    /**
     * Created empty in the constructor, then appended to and cleared, but never replaced.
     */
    private List<CapusActivity> mDatas;

    private Context mContext;
    
    public CapusActivityAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<>();
    }

    /**
     * Adds to the existing items, keeping duplicates; a null list is ignored.
     */
    public void setData(List<CapusActivity> data) {
        if (data == null){
            return;
        }
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without calling notifyDataSetChanged, so the attached view keeps its rows
     * until the next refresh.
     */
    public void clear(){
        mDatas.clear();
    }

    public void addData(List<CapusActivity> data) {
        if (data == null){
            return;
        }
        if (mDatas == null){
            mDatas = new ArrayList<>();
        }
        mDatas.addAll(data);
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
    	if(convertView == null){
    	    // Only a row's first use inflates the layout and looks up its children; recycled rows
    	    // take the holder from the tag.
    	    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity, null);
    	    holder = new ViewHolder();
    	    holder.nameTxt = convertView.findViewById(R.id.activity_name_txt);
    	    holder.detailTxt = convertView.findViewById(R.id.activity_detail_txt);
    	    holder.activity_img = convertView.findViewById(R.id.activity_img);
    	    convertView.setTag(holder);
    	}else{
    	    holder = (ViewHolder) convertView.getTag();
    	}
    	CapusActivity info = mDatas.get(position);
        // Glide.with on the view ties the request to that view, so any earlier load into a
        // recycled row is replaced by this item's image.
        Glide.with(holder.activity_img)
        	.load(info.activeImageURL)
        	.into(holder.activity_img);
    	holder.nameTxt.setText(info.activeName);
    	holder.detailTxt.setText(info.activityResume);
    	return convertView;
    }
    
    private class ViewHolder{
        private TextView nameTxt;
        private TextView detailTxt;
        private ImageView activity_img;
    }
}
